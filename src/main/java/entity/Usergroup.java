/*
 * A user group entity in the usergroup table, keyed by its group code, with a status, audit
 * columns and the list of its Usergroupaccess rows. Each setter stores the new value and then
 * fires a property change through the inherited changeSupport with the old and new values.
 * Identity, equality and getPrimarykey all rest on the group code alone. getSaveError reports the
 * first required field that is missing.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usergroup")
public class Usergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", nullable = false, length = 15)
    private String groupCode;
    @Column(name = "GroupDesc", length = 45)
    private String groupDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    /**
     * Inverse side of the relation: Usergroupaccess.groupCode owns the GroupCode join column, so
     * adding an access to this list alone does not link it and its group must be set too. Cascade
     * ALL carries persist, merge, remove, refresh and detach of the group on to every listed
     * access.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupCode")
    private List<Usergroupaccess> usergroupaccessList;

    /**
     * After the inherited create() call, a new group gets status 'A' and an empty access list, so
     * the list getter returns a non-null list until a setter replaces it.
     */
    public Usergroup() {
        create();
        status = 'A';
        usergroupaccessList = new ArrayList<Usergroupaccess>();
    }

    /**
     * Runs the no-argument constructor first so the defaults apply, then sets the key directly,
     * which fires no change event.
     */
    public Usergroup(String groupCode) {
        this();
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        String oldGroupDesc = this.groupDesc;
        this.groupDesc = groupDesc;
        changeSupport.firePropertyChange("groupDesc", oldGroupDesc, groupDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Usergroupaccess> getUsergroupaccessList() {
        return usergroupaccessList;
    }

    public void setUsergroupaccessList(List<Usergroupaccess> usergroupaccessList) {
        List<Usergroupaccess> oldUsergroupaccessList = this.usergroupaccessList;
        this.usergroupaccessList = usergroupaccessList;
        changeSupport.firePropertyChange("usergroupaccessList", oldUsergroupaccessList, usergroupaccessList);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (groupCode != null ? groupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        if ((this.groupCode == null && other.groupCode != null) || (this.groupCode != null && !this.groupCode.equals(other.groupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return groupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return groupCode;
    }

    @Override
    public String getSaveError() {
        if (groupCode == null || groupCode.isEmpty()) {
            return msgValueRequired("Group Code");
        }
        if (groupDesc == null || groupDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}

/*
 * A link row tying one Usergroup to one Access, stored in usergroupaccess under a
 * database-generated numeric id, with a status and audit columns. Setters store the value and then
 * fire a property change with the old and new values through the inherited changeSupport.
 * Equality, hashing and getPrimarykey use only the generated id, and getSaveError always reports
 * no error.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usergroupaccess")
public class Usergroupaccess extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation leaves this null on a new instance until the database assigns it when
     * the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UserGroupAccessID", nullable = false)
    private Integer userGroupAccessID;
    /**
     * Owning side of Usergroup's access list: this reference supplies the GroupCode column, and
     * since optional is false it must be non-null for the insert.
     */
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;
    /**
     * Joins on AccessCode and, like the group, is required.
     */
    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode", nullable = false)
    @ManyToOne(optional = false)
    private Access accessCode;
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
     * After the inherited create() call, new links start with status 'A'; the group and access
     * stay null until set.
     */
    public Usergroupaccess() {
        create();
        status = 'A';
    }

    public Integer getUserGroupAccessID() {
        return userGroupAccessID;
    }

    public void setUserGroupAccessID(Integer userGroupAccessID) {
        Integer oldUserGroupAccessID = this.userGroupAccessID;
        this.userGroupAccessID = userGroupAccessID;
        changeSupport.firePropertyChange("userGroupAccessID", oldUserGroupAccessID, userGroupAccessID);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    /**
     * Takes a whole Usergroup entity, so the event carries the previous and new group objects.
     */
    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Access getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Access accessCode) {
        Access oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userGroupAccessID != null ? userGroupAccessID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        if ((this.userGroupAccessID == null && other.userGroupAccessID != null) || (this.userGroupAccessID != null && !this.userGroupAccessID.equals(other.userGroupAccessID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the class name and id, e.g. entity.Usergroupaccess[ userGroupAccessID=null ]
        // before the insert.
        return "entity.Usergroupaccess[ userGroupAccessID=" + userGroupAccessID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return userGroupAccessID;
    }

    @Override
    public String getSaveError() {
        return msgNoError();
    }
}

/*
 * Maps the hold table to a JPA entity that links a Receiving record to the user who prepared it,
 * an optional approving user, hold and release dates, remarks and status, plus audit columns
 * exposed to BaseEntity. Construction calls create(), takes preparedBy from LoginInfo.getUser()
 * and stamps holdDate with the current time. Every setter fires a property-change event through
 * the inherited changeSupport, and identity rests on the application-assigned holdNo. getSaveError
 * applies no checks at all.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "hold")
@NamedQueries({
    @NamedQuery(name = "Hold.findAll", query = "SELECT h FROM Hold h")})
public class Hold extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // holdNo has no generator, so it must be assigned before persisting; equals, hashCode,
    // toString and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "HoldNo")
    private String holdNo;
    // Required join to Receiving by ReceivingID; optional=false means a Receiving must be set
    // before saving.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    // The DATE temporal type stores only the day, so the time of day set by the constructor is not
    // written; releaseDate is stored the same way.
    @Column(name = "HoldDate")
    @Temporal(TemporalType.DATE)
    private Date holdDate;
    // preparedBy and approvedBy both join to the user table's UserCode; only preparedBy is
    // required, and approvedBy may be null.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @Column(name = "ReleaseDate")
    @Temporal(TemporalType.DATE)
    private Date releaseDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "Remarks")
    private String remarks;
    @Basic(optional = false)
    @Column(name = "Status")
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID")
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    // The JPA provider also calls this constructor when loading rows, so the login lookup and date
    // stamp run then too, before the loaded columns overwrite preparedBy and holdDate.
    public Hold(){
        create();
        // Captures whichever user LoginInfo holds at construction time; a later change of login
        // does not alter it.
        this.preparedBy=LoginInfo.getUser();
        holdDate=new Date();
    }

    public String getHoldNo() {
        return holdNo;
    }

    public void setHoldNo(String holdNo) {
        String oldHoldNo = this.holdNo;
        this.holdNo = holdNo;
        changeSupport.firePropertyChange("holdNo", oldHoldNo, holdNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Date getHoldDate() {
        return holdDate;
    }

    public void setHoldDate(Date holdDate) {
        Date oldHoldDate = this.holdDate;
        this.holdDate = holdDate;
        changeSupport.firePropertyChange("holdDate", oldHoldDate, holdDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        Date oldReleaseDate = this.releaseDate;
        this.releaseDate = releaseDate;
        changeSupport.firePropertyChange("releaseDate", oldReleaseDate, releaseDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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
        // The hash comes only from holdNo and is 0 while it is null.
        int hash = 0;
        hash += (holdNo != null ? holdNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Hold)) {
            return false;
        }
        Hold other = (Hold) object;
        // Returns false when exactly one holdNo is null or the numbers differ; two holds without
        // numbers compare equal.
        if ((this.holdNo == null && other.holdNo != null) || (this.holdNo != null && !this.holdNo.equals(other.holdNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the hold number, or null for a new hold until one is set.
        return holdNo;
    }

    @Override
    public Object getPrimarykey() {
        return holdNo;
    }

    @Override
    public String getSaveError() {
        
        // Always returns msgNoError(), so any Hold passes this check, even one without a hold
        // number or receiving.
        return msgNoError();
    }
    
}

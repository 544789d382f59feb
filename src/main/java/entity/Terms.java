/*
 * Maps a row of the terms table to a JPA entity keyed by a string term code, with a description,
 * an integer day count, a one-character status and audit fields. Each setter records the old
 * value, assigns the new value and fires a property change through the inherited changeSupport, so
 * bound views see both. Identity in hashCode and equals rests on termCode only, and getSaveError
 * checks the code and then the description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "terms")
public class Terms extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TermCode", nullable = false, length = 15)
    private String termCode;
    @Column(name = "TermDesc", length = 45)
    private String termDesc;
    /**
     * A primitive int that is 0 until set and never null. No range check is applied, so negative
     * values are accepted as given.
     */
    @Basic(optional = false)
    @Column(name = "Days", nullable = false)
    private int days;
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
     * Constructor for new terms: it calls the inherited create() and then defaults status to 'A'.
     */
    public Terms() {
        create();
        status = 'A';
    }

    public Terms(String termCode) {
        this.termCode = termCode;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        String oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getTermDesc() {
        return termDesc;
    }

    public void setTermDesc(String termDesc) {
        String oldTermDesc = this.termDesc;
        this.termDesc = termDesc;
        changeSupport.firePropertyChange("termDesc", oldTermDesc, termDesc);
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        // The old day count is captured before assignment so the change event reports both values.
        int oldDays = this.days;
        this.days = days;
        changeSupport.firePropertyChange("days", oldDays, days);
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
        // The hash comes only from termCode, and is 0 when the code is null. Changing the code
        // while the instance is held in a hash set or map leaves it under the old hash.
        int hash = 0;
        hash += (termCode != null ? termCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Because instanceof is false for null, equals(null) returns false here.
        if (!(object instanceof Terms)) {
            return false;
        }
        Terms other = (Terms) object;
        // Returns false when one code is null and the other is not, or when both are set and
        // differ. Two terms with null codes are equal regardless of days or description.
        if ((this.termCode == null && other.termCode != null) || (this.termCode != null && !this.termCode.equals(other.termCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The description is used as the display text, so an unset description gives null.
        return termDesc;
    }

    @Override
    public Object getPrimarykey() {
        return termCode;
    }

    @Override
    public String getSaveError() {
        // Returns at the first failed check. A missing code yields the Term Code message even when
        // the description is also missing, and days is not validated.
        if (termCode == null || termCode.isEmpty()) {
            return msgValueRequired("Term Code");
        }
        if (termDesc == null || termDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}

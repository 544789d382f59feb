/*
 * Maps one row of the series table to a JPA entity keyed by a string code, with a description, an
 * integer last number, a one-character status and creation and update audit fields. Each setter
 * records the old value, assigns the new one and passes both to the inherited changeSupport, so
 * bound listeners see every change. Equality and hashing use seriesCode alone, and getSaveError
 * checks the code and then the description before a save.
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
@Table(name = "series")
public class Series extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key: optional=false and nullable=false make it required in the mapping, but the Java
     * field can still hold null until a setter or the key constructor fills it.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 15)
    private String seriesCode;
    @Column(name = "SeriesDesc", length = 45)
    private String seriesDesc;
    /**
     * A primitive int, so a fresh instance holds 0 until set, and the column can never receive
     * null from this field.
     */
    @Basic(optional = false)
    @Column(name = "LastNo", nullable = false)
    private int lastNo;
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
     * Constructor for new records: it runs the inherited create() first and then sets status to
     * 'A'.
     */
    public Series() {
        create();
        status = 'A';
    }

    public Series(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        // The old value is read before the assignment so that the change event can carry both the
        // previous and the new code.
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    public int getLastNo() {
        return lastNo;
    }

    public void setLastNo(int lastNo) {
        int oldLastNo = this.lastNo;
        this.lastNo = lastNo;
        changeSupport.firePropertyChange("lastNo", oldLastNo, lastNo);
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
        // Uses only the key's hash, so an instance with a null seriesCode hashes to 0. Changing
        // the key after the instance is stored in a hash set or map leaves it filed under its old
        // hash.
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) returns false without touching
        // other.seriesCode.
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // Fails when exactly one key is null or when the keys differ. Two instances whose
        // seriesCode are both null therefore count as equal.
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description, which is null when it was never set, so callers that display it
        // must allow for null.
        return seriesDesc;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure, so with both fields empty only the
        // Series Code message comes back. isEmpty does not treat a string of spaces as empty.
        if (seriesCode == null || seriesCode.isEmpty()) {
            return msgValueRequired("Series Code");
        }
        if (seriesDesc == null || seriesDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}

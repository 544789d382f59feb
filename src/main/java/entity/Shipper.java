/*
 * Maps a row of the shipper table to a JPA entity identified by a string code, with a name, a
 * one-character status and audit fields for who created or last updated it and when. Every setter
 * captures the previous value before assigning and then raises a property change through the
 * inherited changeSupport. hashCode and equals look only at shipperCode, and getSaveError reports
 * whether the record may be saved.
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
@Table(name = "shipper")
public class Shipper extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key column is limited to 15 characters in the mapping. Nothing in this class checks that
     * length.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ShipperCode", nullable = false, length = 15)
    private String shipperCode;
    @Column(name = "ShipperName", length = 45)
    private String shipperName;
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
     * Used for new shippers: the inherited create() runs first, then status is set to 'A'.
     */
    public Shipper() {
        create();
        status = 'A';
    }

    public Shipper(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        // Keeping the old code lets listeners on changeSupport compare the previous and the new
        // value.
        String oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        String oldShipperName = this.shipperName;
        this.shipperName = shipperName;
        changeSupport.firePropertyChange("shipperName", oldShipperName, shipperName);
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
        // Derived from shipperCode alone, and 0 when it is null, which matches equals. Changing
        // the key while the instance sits in a hashed collection leaves it under the old hash.
        int hash = 0;
        hash += (shipperCode != null ? shipperCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails this instanceof test, so the method returns false for null.
        if (!(object instanceof Shipper)) {
            return false;
        }
        Shipper other = (Shipper) object;
        // Two shippers with null codes compare equal, and a shipper with a code never equals one
        // without a code.
        if ((this.shipperCode == null && other.shipperCode != null) || (this.shipperCode != null && !this.shipperCode.equals(other.shipperCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Yields the shipper name, or null when no name has been set.
        return shipperName;
    }

    @Override
    public Object getPrimarykey() {
        return shipperCode;
    }

    @Override
    public String getSaveError() {
        // Only the name is checked here, so a null or empty shipperCode passes this check. An
        // empty name returns the "Name" message before msgNoError is reached.
        if (shipperName == null || shipperName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}

/*
 * Maps one line of a receiving return in table receivingreturndetail, tying a Receivingreturn
 * header to the Receiving line being returned and to the quantity sent back, identified by a
 * database-generated ID. Every setter assigns the value and then fires a property change through
 * the inherited changeSupport. getSaveError only requires that a receiving line and a quantity are
 * present.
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
@Table(name = "receivingreturndetail")
public class Receivingreturndetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the database on insert, so it is null on a new line; hashCode is then 0, and
     * unsaved lines compare equal to one another.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingReturnDetailID", nullable = false)
    private Long receivingReturnDetailID;
    /**
     * The header is mandatory in the mapping, but getSaveError does not check it, so a missing
     * header only fails when the row is written.
     */
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingreturn returnNo;
    /**
     * The returned receiving line is required; getSaveError reports its absence under the label
     * "Item".
     */
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    /**
     * Starts at 0.0. getSaveError rejects only null, so zero or negative quantities pass
     * validation.
     */
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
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
     * Calls create() and then sets quantity to 0.0, so a fresh line passes the quantity check once
     * a receiving line is attached.
     */
    public Receivingreturndetail() {
        create();
        quantity = 0d;
    }

    public Long getReceivingReturnDetailID() {
        return receivingReturnDetailID;
    }

    public void setReceivingReturnDetailID(Long receivingReturnDetailID) {
        Long oldReceivingReturnDetailID = this.receivingReturnDetailID;
        this.receivingReturnDetailID = receivingReturnDetailID;
        changeSupport.firePropertyChange("receivingReturnDetailID", oldReceivingReturnDetailID, receivingReturnDetailID);
    }

    public Receivingreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Receivingreturn returnNo) {
        Receivingreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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
        hash += (receivingReturnDetailID != null ? receivingReturnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        if ((this.receivingReturnDetailID == null && other.receivingReturnDetailID != null) || (this.receivingReturnDetailID != null && !this.receivingReturnDetailID.equals(other.receivingReturnDetailID))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the header's return number, or null when no header is set, so every line of one
     * return prints the same text.
     */
    @Override
    public String toString() {
        return returnNo != null ? returnNo.getReturnNo() : null;
    }

    @Override
    public Object getPrimarykey() {
        return receivingReturnDetailID;
    }

    /**
     * Checks the receiving line first and then the quantity, returning the first missing one; the
     * header and the quantity's sign are not checked.
     */
    @Override
    public String getSaveError() {
        if (receivingID == null) {
            return msgValueRequired("Item");
        }
        if (quantity == null) {
            return msgValueRequired("Quantity");
        }
        return msgNoError();
    }
}

/*
 * Holds one row of the itemprice table: a price and a cost for an Item, tied to an effectivity
 * date, with audit fields for who created or last changed it. Unlike the other entities, its
 * setters only assign and raise no property-change events. Identity depends on the
 * database-generated ID, and equality also compares the effectivity date.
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
@Table(name = "itemprice")
public class Itemprice extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key comes from a database identity column, so it stays null until the row is persisted.
     * hashCode and equals both depend on it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemPriceID", nullable = false)
    private Integer itemPriceID;
    @Basic(optional = false)
    @Column(name = "EffectivityDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date effectivityDate;
    /**
     * Price and cost are primitive doubles, so an unset value reads as 0.0 and is never null.
     */
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Column(name = "Cost", nullable = false)
    private double cost;
    /**
     * Status is a boxed Character and stays null until set. Because the column is non-null, it has
     * to be assigned before the row is saved.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
     * A price row cannot exist without its Item. The join uses the Item's ItemCode column rather
     * than a numeric ID.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    /**
     * Only this constructor calls create(). The two constructors below assign fields directly and
     * skip it.
     */
    public Itemprice() {

        create();

    }

    public Itemprice(Integer itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    public Itemprice(Integer itemPriceID, Date effectivityDate, double price, double cost, Character status, String createdID, Date createdDate) {
        this.itemPriceID = itemPriceID;
        this.effectivityDate = effectivityDate;
        this.price = price;
        this.cost = cost;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Integer getItemPriceID() {
        return itemPriceID;
    }

    public void setItemPriceID(Integer itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        this.effectivityDate = effectivityDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }

    @Override
    public int hashCode() {
        // The hash uses only the ID, so every unsaved instance with a null ID hashes to 0.
        int hash = 0;
        hash += (itemPriceID != null ? itemPriceID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        // IDs must match, with null matching only null. For example, ID 5 against ID 5 passes,
        // while ID 5 against null fails.
        if ((this.itemPriceID == null && other.itemPriceID != null) || (this.itemPriceID != null && !this.itemPriceID.equals(other.itemPriceID))) {
            return false;
        }
        // The effectivity date is compared as well. So two objects with ID 5 but different dates
        // are unequal even though their hashes match, which the hash contract allows.
        if ((this.effectivityDate == null && other.effectivityDate != null) || (this.effectivityDate != null && !this.effectivityDate.equals(other.effectivityDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemprice[ itemPriceID=" + itemPriceID + " ]";
    }

    /**
     * Returns the generated ID, which is null before persistence.
     */
    @Override
    public Object getPrimarykey() {
        return itemPriceID;
    }

    @Override
    public String getSaveError() {

        // No field checks are made here; the no-error message is always returned.
        return msgNoError();

    }

}

/*
 * Maps one row of the itemitem table as a JPA entity, linking two items (item1 and item2) with a
 * quantity and a sequence number. Item's itemitemList collects the rows whose item1 is that item.
 * The database assigns the ID on insert, and equality and hashing depend on that ID. Rows sort by
 * seq through compareTo. getSaveError always reports no error.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemitem")
@NamedQueries({
    @NamedQuery(name = "Itemitem.findAll", query = "SELECT i FROM Itemitem i")})
public class Itemitem extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation: the value stays null until the row is inserted and the provider reads
    // back the database key.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemItemID", nullable = false)
    private Integer itemItemID;
    // Sort key used by compareTo, ascending.
    @Basic(optional = false)
    @Column(name = "Seq", nullable = false)
    private short seq;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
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
    // Both sides are required and reference Item.itemCode. Only item1 has an inverse list in Item.
    @JoinColumn(name = "Item1", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item1;
    @JoinColumn(name = "Item2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item2;

    // Only runs BaseEntity's create(). seq and quantity start at 0.
    public Itemitem() {
        super.create();
    }

    public Integer getItemItemID() {
        return itemItemID;
    }

    public void setItemItemID(Integer itemItemID) {
        Integer oldItemItemID = this.itemItemID;
        this.itemItemID = itemItemID;
        changeSupport.firePropertyChange("itemItemID", oldItemItemID, itemItemID);
    }

    public short getSeq() {
        return seq;
    }

    public void setSeq(short seq) {
        short oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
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

    public Item getItem1() {
        return item1;
    }

    public void setItem1(Item item1) {
        Item oldItem1 = this.item1;
        this.item1 = item1;
        changeSupport.firePropertyChange("item1", oldItem1, item1);
    }

    public Item getItem2() {
        return item2;
    }

    public void setItem2(Item item2) {
        Item oldItem2 = this.item2;
        this.item2 = item2;
        changeSupport.firePropertyChange("item2", oldItem2, item2);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Every unsaved row has a null ID and so a hash of 0. By equals below, all unsaved rows
        // are also equal to one another.
        hash += (itemItemID != null ? itemItemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemitem)) {
            return false;
        }
        Itemitem other = (Itemitem) object;
        if ((this.itemItemID == null && other.itemItemID != null) || (this.itemItemID != null && !this.itemItemID.equals(other.itemItemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemitem[ itemItemID=" + itemItemID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemItemID;
    }

    @Override
    public String getSaveError() {
        // Never reports an error, so no field is checked before save.
        return msgNoError();
    }

    @Override
    public int compareTo(Object o) {
        // Casts without a type check, so an argument of another class throws ClassCastException.
        // The short values widen to int before subtracting, so the result cannot overflow.
        // Example: seq 3 against seq 7 gives -4, and 3 sorts first.
        Itemitem other = (Itemitem) o;
        return this.seq - other.seq;
    }

}

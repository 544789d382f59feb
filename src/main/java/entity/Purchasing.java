/*
 * Maps one line of a purchase in table purchasing: an item ordered under a Purchasingsummary, with
 * an optional customer, a price and five percentage fields, identified by a database-generated ID.
 * Received stock is recorded in Receiving rows that point back to this line, and
 * recomputeReceivedQuantity folds them into receivedQuantity. Every setter assigns the value and
 * then fires a property change through the inherited changeSupport. getSaveError checks the item
 * and the order quantity before a save.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "purchasing")
public class Purchasing extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Generated by the database on insert (IDENTITY), so it is null on a new line. Until then
     * hashCode returns 0, and any two unsaved lines compare equal.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    /**
     * The parent summary is mandatory at the mapping level through optional=false and
     * nullable=false, but getSaveError does not check it, so a missing parent only shows up when
     * the line is written.
     */
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    /**
     * Mandatory in the mapping, and also the first field getSaveError checks.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    /**
     * Optional; neither the constructor nor getSaveError sets or checks it.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    /**
     * Starts at 0.0, and getSaveError accepts only values greater than zero.
     */
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    /**
     * Starts at 0.0. recomputeReceivedQuantity overwrites it with the sum of the receiving rows,
     * so a value set directly is replaced on the next recompute.
     */
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    /**
     * Nullable and not checked by getSaveError.
     */
    @Column(name = "Price")
    private Double price;
    /**
     * The five percentage columns are primitive floats that the constructor never sets, so each
     * holds 0.0 until assigned; getSaveError checks none of them.
     */
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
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
     * Owned by Receiving.purchasingID and has no cascade, so Receiving rows must be persisted and
     * removed on their own; adding one to this list alone writes nothing.
     */
    @OneToMany(mappedBy = "purchasingID")
    private List<Receiving> receivingList;

    /**
     * Calls create() and then zeroes both quantities, so a fresh line never holds null there. With
     * an item set, a fresh line therefore fails getSaveError with the zero message rather than the
     * required message. The empty receiving list makes a first recompute yield 0.0.
     */
    public Purchasing() {
        create();
        orderQuantity = 0d;
        receivedQuantity = 0d;
        receivingList = new ArrayList<Receiving>();
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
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

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        List<Receiving> oldReceivingList = this.receivingList;
        this.receivingList = receivingList;
        changeSupport.firePropertyChange("receivingList", oldReceivingList, receivingList);
    }

    /**
     * Sums getReceivedQuantity across the Receiving rows currently in receivingList, skipping
     * nulls, and stores the result through setReceivedQuantity so listeners are notified. For
     * example, rows with 5.0, null and 2.5 give 7.5, and a null or empty list gives 0.0. Rows not
     * yet added to the list are not counted.
     */
    public void recomputeReceivedQuantity() {
        Double total = 0d;
        if (receivingList != null) {
            for (int i = 0; i < receivingList.size(); i++) {
                if (receivingList.get(i).getReceivedQuantity() != null) {
                    total += receivingList.get(i).getReceivedQuantity();
                }
            }
        }
        setReceivedQuantity(total);
    }

    /**
     * The hash is 0 until the database assigns purchasingID.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        return true;
    }

    /**
     * Builds "<summary number> | <item>" using the item's own toString. With no parent the summary
     * part is empty, giving " | " followed by the item text, and a null item prints as "null".
     */
    @Override
    public String toString() {
        return (purchasingNo != null ? purchasingNo.getPurchasingNo() : "") + " | " + itemCode;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    /**
     * Checks run in order and stop at the first failure: item, then null quantity, then zero, then
     * negative. The null check comes before the comparisons because they unbox the Double. For
     * example, -3.0 passes the zero test and returns the negative message, while 0.0 stops at the
     * zero message.
     */
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        }
        if (orderQuantity == 0d) {
            return msgValueCannotBeZero("Order Quantity");
        }
        if (orderQuantity < 0d) {
            return msgValueCannotBeNegative("Order Quantity");
        }
        return msgNoError();
    }
}

/*
 * Models one received item line of a receiving report as a JPA entity on the "receiving" table,
 * linked to its report summary, item, item group, customer and an optional purchase order. Setters
 * fire bound-property events through the inherited changeSupport so bound views refresh, including
 * derived values such as "available" and the summary's "totalAmount". Changing price, received
 * quantity, any of the five percentages or the return quantity reruns recomputeAmount, which
 * rewrites amount. Issued and return quantities are rebuilt from the mapped withdrawal and
 * return-detail lists by recomputeIssuedQuantity and recomputeReturnQuantity. getSaveError checks
 * the row in a fixed order before saving and returns the first failing message.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "receiving")
@NamedQueries({
    // Loads every receiving row with no filter or ordering.
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable, Comparable {    
    
    
	// Quantity taken in on this line; getAvailable subtracts issued quantity from it, and
	// recomputeAmount multiplies it by the raised unit price.
	@Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Total released to withdrawals, normally rebuilt by recomputeIssuedQuantity rather than set
    // by hand.
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)    
    private Double issuedQuantity;
    @Basic(optional = false)
    @Column(name = "ReturnQuantity", nullable = false)    
    private Double returnQuantity;
    // Base unit price before the five percentages are applied; may stay null only on reports whose
    // type code is "AS".
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;    
    // Stored as a fraction, because recomputeAmount multiplies the price by it directly: 0.1
    // raises the price by 10 percent, while 10 would multiply it by 11.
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
    // Derived value kept in step by recomputeAmount; calling setAmount directly is overwritten by
    // the next price, quantity or percentage change.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Primitive double, so it is 0 rather than null until set; getBalance subtracts it from
    // amount.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;    
    @Column(name = "BatchNo")    
    private String batchNo;    
    @Column(name = "PreviousMileage")
    private Double previousMileage;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate; 
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)    
    private Date updatedDate;
    // Withdrawals pointing back at this row through their receivingID; merge and refresh cascade
    // to them, and recomputeIssuedQuantity sums their released quantities.
    @OneToMany(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.REFRESH}, mappedBy = "receivingID")    
    private List<Withdrawal> withdrawalList;    
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)    
    private Long receivingID;
    // Optional purchase order this line fills; when present, getSaveError checks the order's
    // remaining balance.
    @JoinColumn(name = "PurchasingID")
    @ManyToOne    
    private Purchasing purchasingID;
    @Column(name = "Remarks")    
    private String remarks;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;    
    @Column(name = "UpdatedID", length = 15)    
    private String updatedID;
    // Owning report summary, joined on its ReceivingNo column rather than its key; recomputeAmount
    // fires its "totalAmount" event and getSerialOrRS reads its serial range.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)    
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    
    private Item itemCode;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)    
    private Itemgroup itemgroupCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    // Position of the line within its report, used only by compareTo.
    @Basic(optional = false)    
    @Column(name = "ReceivingSeq", nullable = false)    
    private Integer receivingSeq;
    
    // Return details pointing back at this row; recomputeReturnQuantity sums their quantities.
    @OneToMany(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Receivingreturndetail> receivingreturndetailList;

    // Issued and return quantities start at zero so that getAvailable yields a number as soon as a
    // received quantity is set, instead of null.
    public Receiving() {
        super();
        
        this.create();
        this.issuedQuantity = 0d;
        this.returnQuantity = 0d;       
    }
    
    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
        
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
        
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
        
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
        
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        
    }

    public Itemgroup getItemgroupCode() {
        return itemgroupCode;
    }

    public void setItemgroupCode(Itemgroup itemgroupCode) {
        Itemgroup oldItemGroupCode = this.itemgroupCode;
        this.itemgroupCode = itemgroupCode;
        changeSupport.firePropertyChange("itemgroupCode", oldItemGroupCode, itemgroupCode);
        
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Captures the old available value before the change so the derived "available" event carries
    // both sides, then reruns recomputeAmount because amount is quantity times unit price.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldAvailable = this.getAvailable();
        Double oldReceivedQuantity = this.receivedQuantity;
        
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, this.getAvailable());
        
        this.recomputeAmount();
    }
    
    public Double getIssuedQuantity() {
        return issuedQuantity;
    }
    
    // Fires "available" as well, since available depends on issued quantity; amount is left alone
    // because it depends only on received quantity and price.
    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldAvailable = this.getAvailable();
        Double oldIssuedQuantity = this.issuedQuantity;
        
        this.issuedQuantity = issuedQuantity;        
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, this.getAvailable());
    }

    // Null when either quantity is null. Otherwise the difference is passed through round2; for
    // example received 10 and issued 3.5 gives round2(6.5). A negative value makes getSaveError
    // reject the row.
    public Double getAvailable() {
        if (this.receivedQuantity == null || this.issuedQuantity == null) {
            return null;
        }
        
        return this.round2(this.receivedQuantity - this.issuedQuantity);
    }
    
    
    public Double getPrice() {
        return price;
    }

    // Reruns recomputeAmount, which in turn fires "amount" and the summary's "totalAmount".
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        
        this.recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Fires no event for the percentage itself; listeners see only the resulting amount change
    // from recomputeAmount.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        this.recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        this.recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        this.recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        this.recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        this.recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        
    }   
    
    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo ;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
        
    }
    
    // Shows the summary's serial range as "start - end" when the summary exists and both ends are
    // non-null; otherwise falls back to batchNo, which may itself be null.
    public String getSerialOrRS() {
        if (this.receivingNo != null &&
                this.receivingNo.getSerialStart() != null && 
                this.receivingNo.getSerialEnd() != null) {
            return this.receivingNo.getSerialStart() + " - " + this.receivingNo.getSerialEnd();
        } else {
            return this.batchNo;
        }
    }
    
    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
        
    }

    public Double getPreviousMileage() {
        return previousMileage;
    }

    public void setPreviousMileage(Double previousMileage) {
        Double oldPreviousMileage = this.previousMileage;
        this.previousMileage = previousMileage;
        changeSupport.firePropertyChange("previousMileage", oldPreviousMileage, previousMileage);
        
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        
    }

    public Integer getReceivingSeq() {
        return receivingSeq;
    }

    public void setReceivingSeq(Integer receivingSeq) {
        Integer oldReceivingSeq = this.receivingSeq;
        this.receivingSeq = receivingSeq;
        changeSupport.firePropertyChange("receivingSeq", oldReceivingSeq, receivingSeq);
        
    }
    
    // Reads the summary total before amount changes so the event it fires afterwards carries old
    // and new totals.
    private void recomputeAmount() {
        Double oldTotalAmount = this.receivingNo != null ? this.receivingNo.getTotalAmount() : null;
        
        // Each percentage is applied on top of the price already raised by the previous ones.
        Double unitPrice = this.price == null ? 0d : this.price;
        unitPrice += (unitPrice * this.percentage1);
        unitPrice += (unitPrice * this.percentage2);
        unitPrice += (unitPrice * this.percentage3);
        unitPrice += (unitPrice * this.percentage4);
        unitPrice += (unitPrice * this.percentage5);
        
        // Amount becomes zero, not null, when quantity or price is missing, so getBalance still
        // returns a number.
        if (this.receivedQuantity != null && this.price != null) {
            this.setAmount(this.receivedQuantity * unitPrice);        
        } else {            
            this.setAmount(0d);
        }
        
        if (this.receivingNo != null) {
            this.receivingNo.firePropertyChange("totalAmount", oldTotalAmount, this.receivingNo.getTotalAmount());
        }
    }
    
    // Requires withdrawalList to be non-null; an empty list gives zero. Withdrawals with a null
    // released quantity are skipped, and the total goes through setIssuedQuantity so the
    // "available" event fires.
    public void recomputeIssuedQuantity() {
        Double total = 0d;
        
        for (int i = 0; i < this.withdrawalList.size(); i++) {
            if (this.withdrawalList.get(i).getReleasedQuantity() != null) {
                total += this.withdrawalList.get(i).getReleasedQuantity();
            }
        }
        
        this.setIssuedQuantity(total);
    }
    
    // Uses only receivingID, which equals also compares, so equal objects always share a hash;
    // every row not yet given an ID hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        
        if ((this.itemgroupCode == null && other.itemgroupCode != null) || (this.itemgroupCode != null && !this.itemgroupCode.equals(other.itemgroupCode))) {
            return false;
        }
        
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        
        return true;
    }    

    // Expects itemCode and receivingNo to be set, since both are dereferenced; the batch number
    // prefix and its separator are left out when batchNo is null.
    @Override
    public String toString() {
        return (this.getBatchNo() == null ? "" : this.getBatchNo() + " | ") + 
                this.getItemCode().toString() + " | " + 
                this.getReceivingNo().getReceivingNo();
    }

    @Override
    public Object getPrimarykey() {
        return this.receivingID;
    }
    
    // Checks run in order and the first failure is returned: summary, item, quantity present,
    // non-zero and positive, then price, purchase order balance and issued quantity.
    @Override
    public String getSaveError() {
        
        if (this.receivingNo == null) {
            return this.msgValueRequired("Receiving Report No.");
        }
        
        if (this.itemCode == null) {
            return this.msgValueRequired("Item");
        }
        
        if (this.receivedQuantity == null) {
            return this.msgValueRequired("Quantity");
        }
        
        if (this.receivedQuantity == 0d) {
            return this.msgValueCannotBeZero("Quantity");
        }
        
        if (this.receivedQuantity < 0d) {
            return this.msgValueCannotBeNegative("Quantity");
        }        
        
        // receivingNo is known to be non-null here because of the first check; the price may be
        // missing only when the summary's type code is "AS".
        if (this.price == null &&
                !this.receivingNo.getTypeCode().getTypeCode().equals("AS")) {
            return this.msgValueRequired("Price");
        }
        
        if (this.price != null && this.price < 0d) {
            return this.msgValueCannotBeNegative("Price");
        } 
        
        // The purchase order's received quantity is recomputed first so the balance includes this
        // line; for example ordered 100 and received 120 gives -20 and the row is rejected.
        if (purchasingID != null) {
            purchasingID.recomputeReceivedQuantity();
            if (this.round2(this.purchasingID.getOrderQuantity() - this.purchasingID.getReceivedQuantity()) < 0d) {
                return "Cannot order more than PO available balance.";
            }
        }
        
        // Stops received quantity dropping below what withdrawals have already issued, for example
        // received 5 against issued 8.
        if (this.getAvailable() != null && this.getAvailable() < 0d) {
            return "Received quantity cannot be less than Issued quantity.";
        }
        
        return this.msgNoError();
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
    public Date getUpdatedDate() {
        return updatedDate;
    }
    
    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
        
    }   
    
    public List<Withdrawal> getWithdrawalList() {
		return withdrawalList;
	}

	public void setWithdrawalList(List<Withdrawal> withdrawalList) {
		this.withdrawalList = withdrawalList;
	}	

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Reruns recomputeAmount, so listeners get fresh "amount" and summary "totalAmount" events
    // after a return change.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        
        this.recomputeAmount();
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }
    
    // Amount minus paid amount, for example 231 minus 100 gives 131; null only when amount is
    // null.
    public Double getBalance() {
        if (this.amount != null) {
            return this.amount - this.paidAmount;
        } else {
            return null;
        }
    }
    
    // Orders by receivingSeq and treats the pair as equal when either sequence is null; passing
    // anything but a Receiving throws ClassCastException from the cast.
    @Override
    public int compareTo(Object other) {
        if (this.receivingSeq != null && ((Receiving)other).getReceivingSeq() != null) {
            return this.receivingSeq.compareTo(((Receiving)other).getReceivingSeq());
        } else {
            return 0;            
        }                
    }
    
    // Requires receivingreturndetailList to be non-null; an empty list gives zero. The total goes
    // through setReturnQuantity, which also reruns recomputeAmount.
    public void recomputeReturnQuantity() {
        Double total = 0d;
        
        for (int i = 0; i < this.receivingreturndetailList.size(); i++) {            
            total += this.receivingreturndetailList.get(i).getQuantity();
        }
        
        this.setReturnQuantity(total);
    }
}

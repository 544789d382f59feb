/*
 * JPA entity for one withdrawal line, identified by a database-generated ID, belonging to a
 * Withdrawalsummary and drawing from a Receiving, with an optional Item and Memo. Quantities and
 * money form a chain of derived values. Setting the released or return quantity recomputes the
 * received quantity. Setting the received quantity, price or any of the five percentages calls
 * recomputeAmount, which sets amount and notifies the summary that its totals changed.
 * getSaveError links this line into its receiving's withdrawal list before checking that the
 * receiving still has enough available. compareTo orders lines by seq, or by creation date when
 * either seq is missing.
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
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")
})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Column(name = "Seq")
    private Integer seq;
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    @Column(name = "ReceivedQuantity", precision = 22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity", precision = 22)
    private Double returnQuantity;
    @Column(name = "VariancePercent")
    private Float variancePercent;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    @Basic(optional = false)
    @Column(name = "Percentage1")
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2")
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3")
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4")
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5")
    private Float percentage5;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "Memo", length = 100)
    private String memo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    // The return details own the relation through their withdrawalID field. Only merge and refresh
    // cascade from here.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;

    // Zeroes the money fields and all five percentages so recomputeAmount and getDiscountedPrice
    // can unbox them. releasedQuantity, receivedQuantity and returnQuantity stay null.
    public Withdrawal() {
        create();
        amount = 0d;
        paidAmount = 0d;
        price = 0d;
        percentage1 = 0f;
        percentage2 = 0f;
        percentage3 = 0f;
        percentage4 = 0f;
        percentage5 = 0f;
    }

    public Withdrawal(Long withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    // Leaves the percentages and paidAmount unset. recomputeAmount and getDiscountedPrice need
    // non-null percentages once price (and, for recomputeAmount, receivedQuantity) is set.
    public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price, Double amount) {
        this.withdrawalID = withdrawalID;
        this.releasedQuantity = releasedQuantity;
        this.price = price;
        this.amount = amount;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    // Received quantity is derived as released minus returned, with a null return counted as 0.
    // For example, released 10 and returned 2 give received 8, then a new amount. A null released
    // quantity leaves received and amount unchanged.
    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        if (releasedQuantity != null) {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
        }
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        recomputeAmount();
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Recomputes the received quantity only when releasedQuantity is known; otherwise the new
    // return value is stored and nothing else changes.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        if (releasedQuantity != null) {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
        }
    }

    public Float getVariancePercent() {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent) {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    // Unboxes amount, so amount must be non-null here; the no-arg constructor guarantees that by
    // starting it at 0.
    public Double getBalance() {
        return amount - paidAmount;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    // itemDesc is derived from the item, so its old value is read before the item is replaced.
    // Listeners then get a change event for both properties.
    public void setItemCode(Item itemCode) {
        String oldItemDesc = getItemDesc();
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());
    }

    // For items whose group code is "MEMO", the line's remarks stand in for the description. The
    // item must have a non-null group for this check.
    public String getItemDesc() {
        if (itemCode != null) {
            if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
                return this.remarks;
            } else {
                return itemCode.getItemDesc();
            }
        } else {
            return null;
        }
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    // Detaches this line from the previous receiving and recomputes that receiving's issued
    // quantity. The removal relies on equals. The new receiving is not updated here; getSaveError
    // adds the line to it.
    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        if (oldReceivingID != null) {
            oldReceivingID.getWithdrawalList().remove(this);
            oldReceivingID.recomputeIssuedQuantity();
        }
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }


    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return withdrawalNo != null ? withdrawalNo.toString() : "";
    }

    // The summary's total is read before amount changes so its event carries the old and new
    // values. amount = received × price × (1−p1)…(1−p5), so the percentages are fractions. For
    // example, received 10, price 100, p1 0.1 and p2 0.05 give about 10 × 100 × 0.9 × 0.95 = 855.
    // A null received quantity or price sets amount to 0.
    public void recomputeAmount() {
        Double oldTotalAmount = null, oldOriginalAmount = null;
        if (withdrawalNo != null) {
            oldTotalAmount = withdrawalNo.getTotalAmount();
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
        }
        if (receivedQuantity != null && price != null) {
            setAmount(receivedQuantity * (price * (1 - percentage1) * (1 - percentage2) * (1 - percentage3) * (1 - percentage4) * (1 - percentage5) ));
        } else {
            setAmount(0.00);
        }
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("originalAmount", null, withdrawalNo.getOriginalAmount());
        }
    }

    // Same discount chain as recomputeAmount without the quantity. For example, price 100 with p1
    // 0.1 and the rest 0 gives about 90. A null price returns 0.
    public double getDiscountedPrice() {
        if (price == null) {
            return 0;
        }
        return price * (1 - percentage1) * (1 - percentage2) * (1 - percentage3) * (1 - percentage4) * (1 - percentage5);
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    @Override
    public String getSaveError() {
        if (receivingID != null) {
            if (!receivingID.getWithdrawalList().contains(this)) {
                receivingID.getWithdrawalList().add(this);
            }
            receivingID.recomputeIssuedQuantity();
            if (receivingID.getAvailable() < 0) {
                return "Cannot deliver more than available balance.";
            }
        }
        if (releasedQuantity == null) {
            return msgValueRequired("Quantity");
        }
        if (price == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    // Sums the quantity of every return detail; an empty list gives 0. The list itself must be
    // non-null. The total feeds setReturnQuantity and flows on to received quantity and amount.
    // For example, details of 2 and 3 with released 10 give returned 5 and received 5.
    public void recomputeReturnQuantity() {
        Double total = 0.00d;
        for (int i = 0; i < withdrawalreturndetailList.size(); i++) {
            total = total + withdrawalreturndetailList.get(i).getQuantity();
        }
        setReturnQuantity(total);
    }

    @Override
    public int compareTo(Object t) {
        if (seq != null && ((Withdrawal) t).getSeq() != null) {
            return this.seq.compareTo(((Withdrawal) t).getSeq());
        } else {
            return this.createdDate.compareTo(((Withdrawal) t).getCreatedDate());
        }
    }
}

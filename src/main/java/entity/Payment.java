/*
 * Records one payment line under a payment summary. It holds a paid amount and an adjustment,
 * optionally tied to a counter, a receiving summary and a withdrawal summary. Changing the paid
 * amount or the adjustment makes the linked counter recompute its payments and the linked
 * receiving summary reassign them. A paid-amount change also fires a totalAmount event on the
 * payment summary, carrying its total from before and after the change. getSaveError repeats the
 * recompute and reassign step, so a save check refreshes the linked totals.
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
import javax.persistence.Transient;

@Entity
@Table(name = "payment")
@NamedQueries({
    @NamedQuery(name = "Payment.findAll", query = "SELECT p FROM Payment p")})
public class Payment extends BaseEntity implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    
    // The key is generated by the database and stays null until insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    
     // Both the counter and the receiving summary are optional. When present, each is refreshed
     // whenever an amount changes, and both also count in equals.
     @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;
    
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    
    // Amounts are primitive doubles, so an unset amount reads as 0.0.
    @Column(name = "PaidAmount", precision = 22)
    private double paidAmount;
    
    @Column(name = "Adjustment", precision = 22)
    private double adjustment;
    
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
    
    // Every payment must belong to a payment summary. That summary receives the totalAmount events
    // from setPaidAmount.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo; 

    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    
    

    // create() is the only setup step, and no amounts or links are preset.
    public Payment() {
        
        create();
        
    }

    public Long getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Long paymentID) {
        Long oldPaymentID = this.paymentID;
        this.paymentID = paymentID;
        changeSupport.firePropertyChange("paymentID", oldPaymentID, paymentID);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);        
        
        
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // The old total stays null when there is no summary; the matching event at the end is
        // skipped in that case.
        Double oldTotalAmount = null;
        double oldPaidAmount = this.paidAmount;
        
        // The summary total is read before the new amount is stored, so the event below carries
        // the earlier figure.
        if (paymentNo != null) oldTotalAmount  = paymentNo.getTotalAmount();
        
        this.paidAmount = paidAmount;
        
        // The counter and receiving summary are refreshed after the assignment so they work from
        // the new amount, and before the events fire.
        if (counterNo != null) counterNo.recomputePayments();
        if (receivingNo != null) receivingNo.reassignPayments();
        
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        
        // The summary's total is read again after the change and sent as the new value. For
        // example, if the total read as 300 before and 250 after, the event carries 300 and 250.
        if (paymentNo != null) paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        
     
        
    }

    public double getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(double adjustment) {
        // The adjustment event fires before the counter and receiving refresh, the reverse of
        // setPaidAmount's order, and no totalAmount event is raised.
        double oldAdjustment = this.adjustment;
        this.adjustment = adjustment;
        changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);
          if (counterNo != null) counterNo.recomputePayments();
          if (receivingNo != null) receivingNo.reassignPayments();
        
        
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

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    // Returns the counter's customer only when it differs from the payment summary's customer
    public String getCustomer() {
        
        // Null is returned when either customer is missing or when the two customers are equal.
        String customer = null;
        
        if (paymentNo != null && paymentNo.getCustomerCode() != null) {
            if (counterNo != null && counterNo.getCustomerCode() != null) {
                // For example, a summary for customer A with a counter for customer B returns B's
                // string form, while A with A returns null.
                if (!paymentNo.getCustomerCode().equals(counterNo.getCustomerCode())) {
                    customer = counterNo.getCustomerCode().toString();
                            
                }
            }

        }
        
        return customer;
        
    }
    
    @Override
    public int hashCode() {
        // The hash is based only on paymentID, so unsaved payments all hash to 0.
        int hash = 0;
        hash += (paymentID != null ? paymentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        if ((this.paymentID == null && other.paymentID != null) || (this.paymentID != null && !this.paymentID.equals(other.paymentID))) {
            return false;
        }
        // Besides the ID, equality also requires the same receiving summary and counter, with null
        // matching only null.
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payment[ paymentID=" + paymentID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return paymentID;
    }

    @Override
    public String getSaveError() {
        // Calling this has side effects: the linked counter and receiving summary are refreshed,
        // and then no error is reported.
        if (counterNo != null) counterNo.recomputePayments();
        if (receivingNo != null) receivingNo.reassignPayments();
        
        return msgNoError();
      
    }
    
}

/*
 * Defines the JPA entity for a payment header row in table paymentsummary, keyed by a
 * hand-assigned payment number and linked to a customer or supplier, a site, a bank and the
 * preparing and approving users. A new instance starts with status 'N', the user and site
 * currently held by LoginInfo, the current time as payment and prepared date, and empty child
 * lists. Every setter stores the new value and then fires a property change through the inherited
 * changeSupport with the old and new values. Payment and Paymentdetails rows hang off the header
 * in lists that cascade all persistence operations. getTotalAmount sums the payments, and
 * getSaveError checks the header before handing the payment list to the inherited list check.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "paymentsummary")
public class Paymentsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key assigned by the caller, not generated, at most 20 characters; hashCode, equals,
     * toString and getPrimarykey all derive from it, so changing it while the object sits in a
     * hash-based collection moves it to a different hash bucket.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 20)
    private String paymentNo;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    /**
     * Must be set before save when type is 'R'; otherwise it is optional.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    /**
     * Must be set before save when type is 'P'; otherwise it is optional.
     */
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    /**
     * Defaults to the site returned by LoginInfo at the moment the summary is constructed, not at
     * save time.
     */
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    /**
     * Starts as 'N' in the constructor; only setStatus changes it in this class.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * Defaults to the user returned by LoginInfo at construction; approvedBy and approvedDate stay
     * null until they are set explicitly.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "Remarks", length = 255)
    private String remarks;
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
     * mappedBy puts the foreign key on Payment.paymentNo, so a Payment added here must also have
     * its paymentNo set to this summary for the link to be stored. CascadeType.ALL carries
     * persist, merge, remove and refresh from this summary to every listed Payment.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    /**
     * Same ownership and cascade rules as paymentList, applied to Paymentdetails rows.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentdetailsList;

    /**
     * Calls the inherited create() before filling in the defaults. paymentDate and preparedDate
     * are two separate Date objects taken a moment apart, so they can differ by a few
     * milliseconds. Both lists start empty rather than null, so callers can add children at once
     * and getTotalAmount returns 0.0 on a fresh summary.
     */
    public Paymentsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        paymentDate = new Date();
        preparedDate = new Date();
        paymentList = new ArrayList<Payment>();
        paymentdetailsList = new ArrayList<Paymentdetails>();
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    /**
     * The old value is captured before the assignment so the change event can carry both values.
     * Listeners that subscribe by property name depend on the string passed here, and every setter
     * below follows the same pattern.
     */
    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        List<Payment> oldPaymentList = this.paymentList;
        this.paymentList = paymentList;
        changeSupport.firePropertyChange("paymentList", oldPaymentList, paymentList);
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        List<Paymentdetails> oldPaymentdetailsList = this.paymentdetailsList;
        this.paymentdetailsList = paymentdetailsList;
        changeSupport.firePropertyChange("paymentdetailsList", oldPaymentdetailsList, paymentdetailsList);
    }

    /**
     * Adds each Payment's getPaidAmount in list order and returns 0.0 when the list is null or
     * empty. For example, payments of 100.0 and 50.5 give 150.5. The total is recomputed on every
     * call and never stored.
     */
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        if (paymentList != null) {
            for (int i = 0; i < paymentList.size(); i++) {
                totalAmount = totalAmount + paymentList.get(i).getPaidAmount();
            }
        }
        return totalAmount;
    }

    /**
     * The hash depends on paymentNo alone and is 0 when no number has been assigned yet.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the payment number itself, which is null until one is assigned.
     */
    @Override
    public String toString() {
        return paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    /**
     * Checks stop at the first failure and return that one message: payment date first, then the
     * counterparty chosen by type. For example, type 'R' with no customer returns the Customer
     * message even if a supplier is set, and any type letter other than 'R' or 'P' skips both
     * counterparty checks. Once the header passes, the result is whatever the inherited check
     * returns for paymentList.
     */
    @Override
    public String getSaveError() {
        if (paymentDate == null) {
            return msgValueRequired("Payment Date");
        }
        if (type == 'R' && customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (type == 'P' && supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return getSaveError(paymentList);
    }
}

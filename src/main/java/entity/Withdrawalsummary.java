/*
 * Maps a row of the withdrawalsummary table as a JPA entity keyed by WithdrawalNo. It links a
 * customer, site, transaction type, counter and the preparing and approving users, and owns its
 * Withdrawal lines through a cascading one-to-many. The constructor takes the site and the
 * preparer from LoginInfo and stamps both dates, and setters announce changes through the
 * inherited changeSupport. Three read-only totals walk withdrawalList and skip lines whose needed
 * values are null. getSaveError leaves all checking to the inherited check over the lines.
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
@Table(name = "withdrawalsummary")
public class Withdrawalsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key of up to 45 characters; the constructor leaves it null, and the identity methods
     * read nothing else.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 45)
    private String withdrawalNo;
    /**
     * A second number kept as plain text, independent of the key.
     */
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    /**
     * Each reference field from here to approvedBy holds the entity, not its code, despite the
     * field names; each joins on the named column.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;
    /**
     * Both user fields join on UserCode; preparedBy is filled by the constructor, while approvedBy
     * and approvedDate stay null until set.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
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
     * Withdrawal rows hold the foreign key in their withdrawalNo field; CascadeType.ALL carries
     * persist, merge and remove to them, and the three totals below read this list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;

    /**
     * Values are read from LoginInfo when the object is built, so a summary created under one
     * login keeps that site and preparer; the two dates come from separate Date objects made one
     * after the other.
     */
    public Withdrawalsummary() {
        create();
        status = 'N';
        siteCode = LoginInfo.getSite();
        preparedBy = LoginInfo.getUser();
        deliveryDate = new Date();
        documentDate = new Date();
        withdrawalList = new ArrayList<Withdrawal>();
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    /**
     * counterNo holds a Counter entity here, while Withdrawalreturn keeps its counter number as a
     * string.
     */
    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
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

    public char getStatus() {
        return status;
    }

    /**
     * Old and new chars are boxed for the event; setting the same status again fires nothing.
     */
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    /**
     * Replacing the list is announced; changes inside it, which alter the totals, are not.
     */
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        List<Withdrawal> oldWithdrawalList = this.withdrawalList;
        this.withdrawalList = withdrawalList;
        changeSupport.firePropertyChange("withdrawalList", oldWithdrawalList, withdrawalList);
    }

    /**
     * Returns 0 for a null list instead of failing.
     */
    public int getNumberOfItems() {
        if (withdrawalList != null) {
            return withdrawalList.size();
        } else {
            return 0;
        }
    }

    /**
     * Adds each line's own amount and skips null amounts: lines of 50, null and 25 give 75, and an
     * empty or null list gives 0.
     */
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                if (withdrawalList.get(i).getAmount() != null) {
                    totalAmount = totalAmount + withdrawalList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    /**
     * Sums price times received quantity and skips a line if either is null: price 10 with 3
     * received adds 30. It reads getReceivedQuantity, whereas getDiscountedAmount reads
     * getReleasedQuantity.
     */
    public Double getOriginalAmount() {
        Double originalAmount = 0d;
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                Withdrawal withdrawal = withdrawalList.get(i);
                if (withdrawal.getPrice() != null && withdrawal.getReceivedQuantity() != null) {
                    originalAmount = originalAmount + withdrawal.getPrice() * withdrawal.getReceivedQuantity();
                }
            }
        }
        return originalAmount;
    }

    // Delivered amount as the counter shows it: discounted price times released quantity, item M-0001 excluded
    public Double getDiscountedAmount() {
        Double discountedAmount = 0d;
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                Withdrawal withdrawal = withdrawalList.get(i);
                // A line whose item is null is not skipped here; only a non-null item with exactly
                // that code is left out of the total.
                if (withdrawal.getItemCode() != null && "M-0001".equals(withdrawal.getItemCode().getItemCode())) {
                    continue;
                }
                // The five percentages are applied one after another as fractions subtracted from
                // 1, with null counting as 0. Price 100, percentage1 0.1, percentage2 0.05, the
                // rest null and 2 released give about 100 * 0.9 * 0.95 * 2 = 171, since the
                // factors are float values. A line missing its price or released quantity adds
                // nothing.
                if (withdrawal.getPrice() != null && withdrawal.getReleasedQuantity() != null) {
                    discountedAmount = discountedAmount + withdrawal.getPrice()
                            * (1 - percentage(withdrawal.getPercentage1()))
                            * (1 - percentage(withdrawal.getPercentage2()))
                            * (1 - percentage(withdrawal.getPercentage3()))
                            * (1 - percentage(withdrawal.getPercentage4()))
                            * (1 - percentage(withdrawal.getPercentage5()))
                            * withdrawal.getReleasedQuantity();
                }
            }
        }
        return discountedAmount;
    }

    /**
     * Turns a null percentage into 0 so its factor becomes 1 and leaves the price unchanged; it
     * unboxes to float, so the product carries float precision.
     */
    private static float percentage(Float value) {
        return value != null ? value : 0f;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    @Override
    public String getSaveError() {
        return getSaveError(withdrawalList);
    }
}

/*
 * Maps a row of the withdrawalreturn table as a JPA entity keyed by ReturnNo, tied to a Customer
 * and owning Withdrawalreturndetail lines through a cascading one-to-many mapped by their returnNo
 * field. Besides that link it keeps a free document number, a counter number held as plain text,
 * an amount and remarks. The constructor seeds the status, the return date, a zero amount and an
 * empty list. Each setter fires a property change through the inherited changeSupport, and
 * getSaveError checks the customer before the lines.
 */
package entity;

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
@Table(name = "withdrawalreturn")
public class Withdrawalreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key, at most 20 characters, left null by the constructor; the identity methods use
     * nothing else.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 20)
    private String returnNo;
    /**
     * Plain column with no link to another entity; getSaveError does not look at it.
     */
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "ReturnDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    /**
     * The Customer entity, joined on CustomerCode; it is the one header field that getSaveError
     * requires.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    /**
     * Kept as a string of up to 20 characters, not as a reference to another entity.
     */
    @Column(name = "CounterNo", length = 20)
    private String counterNo;
    /**
     * Boxed Double mapped to a non-null column; the constructor sets 0 so a new return starts with
     * a value, while setAmount passes null through unchanged and getSaveError does not test it.
     */
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Column(name = "Remarks", length = 255)
    private String remarks;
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
     * Owned by the detail rows; CascadeType.ALL carries persist, merge and remove of this return
     * on to them.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;

    /**
     * Defaults are status 'N', return date now, amount 0 and an empty detail list; no customer or
     * site is taken from the login.
     */
    public Withdrawalreturn() {
        create();
        status = 'N';
        returnDate = new Date();
        amount = 0d;
        withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Fires with the boxed old and new amounts; setting 0 again after the default fires nothing,
     * because the two Doubles are equal.
     */
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    /**
     * The char values are boxed to Character for the event; setting the same status twice fires no
     * event.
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

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    /**
     * Only replacing the list is announced; edits inside the current list are not.
     */
    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        List<Withdrawalreturndetail> oldWithdrawalreturndetailList = this.withdrawalreturndetailList;
        this.withdrawalreturndetailList = withdrawalreturndetailList;
        changeSupport.firePropertyChange("withdrawalreturndetailList", oldWithdrawalreturndetailList, withdrawalreturndetailList);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    @Override
    public String getSaveError() {
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        return getSaveError(withdrawalreturndetailList);
    }
}

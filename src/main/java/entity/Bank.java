/*
 * JPA entity for a bank branch row, keyed by a bank code and linked to payment summaries. Each
 * setter keeps the old value and announces the change through changeSupport under the property's
 * name, so bound UI fields follow edits. Identity, hashing and the primary key all come from the
 * bank code alone, and getSaveError checks only that a name is present before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "bank")
@NamedQueries({
    @NamedQuery(name = "Bank.findAll", query = "SELECT b FROM Bank b")
})
public class Bank extends BaseEntity implements Serializable {

    // Required creation timestamp; the column is NOT NULL, so it must be set before an insert.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Primary key of at most 15 characters; getPrimarykey, equals and hashCode all use it.
    @Id
    @Basic(optional = false)
    @Column(name = "BankCode", nullable = false, length = 15)
    private String bankCode;
    @Column(name = "BankName", length = 45)
    private String bankName;
    @Column(name = "Branch", length = 45)
    private String branch;
    // One-character status; the no-argument constructor starts it at 'A', the key-only constructor
    // leaves it at '\0'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Inverse side of the Paymentsummary.bankCode relation; only refresh operations cascade to the
    // summaries, and the class offers no setter for the list.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "bankCode")
    private List<Paymentsummary> paymentsummaryList;

    // Only this constructor calls super.create() and sets status to 'A'; the two below just copy
    // their arguments.
    public Bank() {
        super.create();
        this.status = 'A';
    }

    public Bank(String bankCode) {
        this.bankCode = bankCode;
    }

    public Bank(String bankCode, char status, String createdID, Date createdDate) {
        this.bankCode = bankCode;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        // The property name passed here must match the bean property for bound components to pick
        // up the change; the old value is kept only to hand it to listeners.
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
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
    public int hashCode() {
        int hash = 0;
        // Hash comes from bankCode only, so a Bank with no code hashes to 0.
        hash += (bankCode != null ? bankCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Two Banks with null codes count as equal; otherwise the codes must match by
        // String.equals.
        if ((this.bankCode == null && other.bankCode != null) || (this.bankCode != null && !this.bankCode.equals(other.bankCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shown as "name | branch"; a missing part prints as null, e.g. "City | null".
        return bankName + " | " + branch;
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

    @Override
    public Object getPrimarykey() {
        return bankCode;
    }

    @Override
    public String getSaveError() {
        // Only the name is checked; a null name and an empty name give the same message.
        if (bankName == null || bankName.isEmpty())
            return msgValueRequired("Name");
        return msgNoError();
    }
}

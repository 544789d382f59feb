/*
 * JPA entity for the loan table. Each row is a loan to an employee, with the amount lent, the
 * amount paid so far, a one-character type and the audit columns that BaseEntity maintains. Each
 * setter stores the value and fires a property change with the old and new values, so bound forms
 * and the update listener see it. Identity rests on the generated LoanID alone.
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

/**
 * Mapped to the loan table. The key is generated by the database on insert, so loanID stays null
 * until the row is saved.
 */
@Entity
@Table(name = "loan")
public class Loan extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "LoanID", nullable = false)
    private Integer loanID;
    /**
     * Required many-to-one link to the Employee row with the matching EmployeeCode.
     */
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;
    @Column(name = "LoanDate")
    @Temporal(TemporalType.DATE)
    private Date loanDate;
    /**
     * Stored as a single required character. A new Loan holds the char default of zero until the
     * type is set.
     */
    @Basic(optional = false)
    @Column(name = "LoanType", nullable = false)
    private char loanType;
    /**
     * Required amounts; the constructor sets both to 0, so a new loan has values before any are
     * entered.
     */
    @Basic(optional = false)
    @Column(name = "LoanAmount", nullable = false)
    private Double loanAmount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private Double paidAmount;
    /**
     * Audit columns filled by create and update in BaseEntity; the ID columns hold at most 15
     * characters.
     */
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
     * create stamps the creating user and time before any listener is attached, so no update stamp
     * follows.
     */
    public Loan() {
        create();
        loanAmount = 0d;
        paidAmount = 0d;
    }

    public Integer getLoanID() {
        return loanID;
    }

    public void setLoanID(Integer loanID) {
        Integer oldLoanID = this.loanID;
        this.loanID = loanID;
        // PropertyChangeSupport skips the event when the old and new values are equal and not
        // null, so setting the same ID again notifies no one.
        changeSupport.firePropertyChange("loanID", oldLoanID, loanID);
    }

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public Date getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(Date loanDate) {
        Date oldLoanDate = this.loanDate;
        this.loanDate = loanDate;
        changeSupport.firePropertyChange("loanDate", oldLoanDate, loanDate);
    }

    public char getLoanType() {
        return loanType;
    }

    public void setLoanType(char loanType) {
        char oldLoanType = this.loanType;
        this.loanType = loanType;
        // The chars are boxed to Character for the event, so setting the same type again fires
        // nothing.
        changeSupport.firePropertyChange("loanType", oldLoanType, loanType);
    }

    public Double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Double loanAmount) {
        Double oldLoanAmount = this.loanAmount;
        this.loanAmount = loanAmount;
        changeSupport.firePropertyChange("loanAmount", oldLoanAmount, loanAmount);
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        // Bound fields and the update listener react to this event, so paying an amount through
        // the setter also stamps the update fields once the listener is attached.
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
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

    @Override
    public int hashCode() {
        // The hash uses only loanID, matching equals; every unsaved loan hashes to 0, and the hash
        // changes once the ID is assigned.
        int hash = 0;
        hash += (loanID != null ? loanID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Loan)) {
            return false;
        }
        Loan other = (Loan) object;
        // Two loans are equal when their IDs match, and two unsaved loans, both with a null ID,
        // also count as equal.
        if ((this.loanID == null && other.loanID != null) || (this.loanID != null && !this.loanID.equals(other.loanID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Loan[ loanID=" + loanID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // The generated ID serves as the key that BaseEntity callers ask for.
        return loanID;
    }

    @Override
    public String getSaveError() {
        // No field checks apply, so saving always reports the no-error message.
        return msgNoError();
    }
}

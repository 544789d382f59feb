/*
 * JPA entity for the payrollhours table. Each row holds one work date within a payroll, with In1,
 * the total, the approved overtime, the legal and special flags, the leaves and the audit columns
 * from BaseEntity. Every setter fires a property change with the old and new values, for bean
 * binding and the update listener. Equality and hash rest on the generated PayrollHoursID.
 */
package entity;

import java.io.Serializable;
import java.sql.Time;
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
 * Mapped to the payrollhours table. The Long key is generated by the database on insert and stays
 * null until then.
 */
@Entity
@Table(name = "payrollhours")
public class Payrollhours extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PayrollHoursID", nullable = false)
    private Long payrollHoursID;
    /**
     * Required many-to-one link to the Payroll row with the matching PayrollNo, so one payroll can
     * own many of these rows.
     */
    @JoinColumn(name = "PayrollNo", referencedColumnName = "PayrollNo", nullable = false)
    @ManyToOne(optional = false)
    private Payroll payrollNo;
    /**
     * Only the calendar date is kept for WorkDate, while In1 is a java.sql.Time that holds a time
     * of day.
     */
    @Column(name = "WorkDate")
    @Temporal(TemporalType.DATE)
    private Date workDate;
    @Column(name = "In1")
    private Time in1;
    /**
     * The total, overtime and leaves columns may be null. Unlike Loan's amounts, the constructor
     * leaves them null, so code that sums them must allow for null.
     */
    @Column(name = "Total")
    private Double total;
    @Column(name = "OvertimeApproved")
    private Double overtimeApproved;
    /**
     * Required boolean columns; a new row starts with both set to false.
     */
    @Basic(optional = false)
    @Column(name = "Legal", nullable = false)
    private boolean legal;
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private boolean special;
    @Column(name = "Leaves")
    private Double leaves;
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
     * Only the creation stamp is set here, and no listener exists yet, so no update stamp follows.
     */
    public Payrollhours() {
        create();
    }

    public Long getPayrollHoursID() {
        return payrollHoursID;
    }

    public void setPayrollHoursID(Long payrollHoursID) {
        Long oldPayrollHoursID = this.payrollHoursID;
        this.payrollHoursID = payrollHoursID;
        // PropertyChangeSupport skips the event when the old and new values are equal and not
        // null, so setting the same ID again notifies no one.
        changeSupport.firePropertyChange("payrollHoursID", oldPayrollHoursID, payrollHoursID);
    }

    public Payroll getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(Payroll payrollNo) {
        Payroll oldPayrollNo = this.payrollNo;
        this.payrollNo = payrollNo;
        // Reassigning the owning payroll fires a change like any other field, so the update
        // listener stamps the row.
        changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
    }

    public Date getWorkDate() {
        return workDate;
    }

    public void setWorkDate(Date workDate) {
        Date oldWorkDate = this.workDate;
        this.workDate = workDate;
        changeSupport.firePropertyChange("workDate", oldWorkDate, workDate);
    }

    public Time getIn1() {
        return in1;
    }

    public void setIn1(Time in1) {
        Time oldIn1 = this.in1;
        this.in1 = in1;
        // Times are compared with equals, so setting an equal time fires no event.
        changeSupport.firePropertyChange("in1", oldIn1, in1);
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        Double oldTotal = this.total;
        this.total = total;
        // A null total is allowed and fires a change from the old value to null.
        changeSupport.firePropertyChange("total", oldTotal, total);
    }

    public Double getOvertimeApproved() {
        return overtimeApproved;
    }

    public void setOvertimeApproved(Double overtimeApproved) {
        Double oldOvertimeApproved = this.overtimeApproved;
        this.overtimeApproved = overtimeApproved;
        changeSupport.firePropertyChange("overtimeApproved", oldOvertimeApproved, overtimeApproved);
    }

    public boolean getLegal() {
        return legal;
    }

    public void setLegal(boolean legal) {
        boolean oldLegal = this.legal;
        this.legal = legal;
        // The booleans are boxed for the event, so setting the same flag again fires nothing.
        changeSupport.firePropertyChange("legal", oldLegal, legal);
    }

    public boolean getSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public Double getLeaves() {
        return leaves;
    }

    public void setLeaves(Double leaves) {
        Double oldLeaves = this.leaves;
        this.leaves = leaves;
        // Leaves may be set to null, like the other nullable hour figures.
        changeSupport.firePropertyChange("leaves", oldLeaves, leaves);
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
        // The updatedID change is ignored by the update listener, which prevents update from
        // calling itself again.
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
        // The hash uses only payrollHoursID, matching equals; every unsaved row hashes to 0, and
        // the hash changes once the ID is assigned.
        int hash = 0;
        hash += (payrollHoursID != null ? payrollHoursID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payrollhours)) {
            return false;
        }
        Payrollhours other = (Payrollhours) object;
        // Two rows are equal when their IDs match, and two unsaved rows, both with a null ID, also
        // count as equal.
        if ((this.payrollHoursID == null && other.payrollHoursID != null) || (this.payrollHoursID != null && !this.payrollHoursID.equals(other.payrollHoursID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payrollhours[ payrollHoursID=" + payrollHoursID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // The generated ID serves as the key that BaseEntity callers ask for.
        return payrollHoursID;
    }

    @Override
    public String getSaveError() {
        // No field checks apply, so saving always reports the no-error message.
        return msgNoError();
    }
}

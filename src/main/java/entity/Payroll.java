/*
 * Holds one employee's pay record for a single pay period as a persistent entity, and keeps its
 * money fields in step as values change. Each setter fires a property-change event through the
 * inherited changeSupport. The setters for days, hours, rate and cola call recomputeTotalWages,
 * which goes through setTotalWages into recomputeNet and setNet, so net always follows the latest
 * inputs. setEmployeeCode copies the rate, branch and fixed deductions from the chosen employee.
 * getSaveError checks the required fields and then calls recomputeHours, which rebuilds the day
 * and hour counts from the attached Payrollhours rows before the record is saved.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Calendar;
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
@Table(name = "payroll")
public class Payroll extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * String key of the record; hashCode, equals, toString and getPrimarykey all use only this
     * value.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PayrollNo", nullable = false)
    private String payrollNo;
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Basic(optional = false)
    @Column(name = "StartDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;
    @Basic(optional = false)
    @Column(name = "EndDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;
    /**
     * Pay for one full day; recomputeTotalWages takes one eighth of it as the hourly base for
     * overtime.
     */
    @Basic(optional = false)
    @Column(name = "RatePerDay", nullable = false)
    private double ratePerDay;
    /**
     * Measured in days, not hours: recomputeHours sums eight hours per worked row and divides the
     * total by 8.
     */
    @Basic(optional = false)
    @Column(name = "RegularDay", nullable = false)
    private double regularDay;
    /**
     * Kept in hours, unlike the day-based fields, and priced at 1.3 times the hourly rate.
     */
    @Basic(optional = false)
    @Column(name = "OvertimeHour", nullable = false)
    private double overtimeHour;
    @Basic(optional = false)
    @Column(name = "Legal", nullable = false)
    private double legal;
    @Basic(optional = false)
    @Column(name = "LegalOT", nullable = false)
    private double legalOT;
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private double special;
    /**
     * Sum of the rows' leave values; it is stored and reported but not priced by
     * recomputeTotalWages.
     */
    @Basic(optional = false)
    @Column(name = "Leaves", nullable = false)
    private double leaves;
    @Basic(optional = false)
    @Column(name = "TotalWages", nullable = false)
    private double totalWages;
    @Column(name = "SSS", nullable = false)
    private double sss;
    @Column(name = "Philhealth", nullable = false)
    private double philhealth;
    @Column(name = "Pagibig", nullable = false)
    private double pagibig;
    @Column(name = "SSSLoan", nullable = false)
    private double sssLoan;
    @Column(name = "PagibigLoan", nullable = false)
    private double pagibigLoan;
    @Column(name = "Vale", nullable = false)
    private double vale;
    @Column(name = "Cola", nullable = false)
    private double cola;
    @Column(name = "Lates", nullable = false)
    private double lates;
    /**
     * Derived by recomputeNet; a value set directly lasts only until the next change to total
     * wages or a deduction.
     */
    @Basic(optional = false)
    @Column(name = "NET", nullable = false)
    private double net;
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
     * Holds the Employee entity itself, joined on its EmployeeCode column; recomputeHours reads
     * its time-in and cola values.
     */
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;
    /**
     * Joins on the Customer's CustomerCode column and is normally filled from the employee by
     * setEmployeeCode.
     */
    @JoinColumn(name = "BranchCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer branchCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    /**
     * The Payrollhours side owns the link through its payrollNo field, and persist and remove on a
     * payroll cascade to these rows. recomputeHours walks this list without a null check, so it
     * must be set before getSaveError passes validation.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollNo")
    private List<Payrollhours> payrollhoursList;

    /**
     * The JPA annotations sit on fields, so rows loaded from the database are filled without these
     * setters; the defaults below and the recompute chains apply only to records built in code.
     * preparedBy is the user logged in when the object is constructed.
     */
    public Payroll() {
        create();
        documentDate = new Date();
        preparedBy = LoginInfo.getUser();
    }

    public String getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(String payrollNo) {
        String oldPayrollNo = this.payrollNo;
        this.payrollNo = payrollNo;
        changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Setting the start also derives the end date; the time of day on the start date carries over
     * to the end date.
     */
    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
        // A cleared start clears the end as well, and the period rule below is skipped.
        if (startDate == null) {
            setEndDate(null);
            return;
        }
        // Periods run from the 11th to the 25th, and from the 26th to the 10th of the next month
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Example: a start on 11 March adds 14 days and ends on 25 March. A start on any day other
        // than 11 or 26 leaves the calendar unchanged, so the end date equals the start date.
        if (cal.get(Calendar.DAY_OF_MONTH) == 11) {
            cal.add(Calendar.DAY_OF_MONTH, 14);
        } else if (cal.get(Calendar.DAY_OF_MONTH) == 26) {
            // Day 26 exists in every month, so adding the month never clamps; 26 January becomes
            // 26 February, then the day is set to 10, giving 10 February.
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 10);
        }
        setEndDate(cal.getTime());
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
    }

    public double getRatePerDay() {
        return ratePerDay;
    }

    /**
     * Each of these pay inputs recomputes total wages at once, which in turn recomputes net.
     */
    public void setRatePerDay(double ratePerDay) {
        double oldRatePerDay = this.ratePerDay;
        this.ratePerDay = ratePerDay;
        changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
        recomputeTotalWages();
    }

    public double getRegularDay() {
        return regularDay;
    }

    public void setRegularDay(double regularDay) {
        double oldRegularDay = this.regularDay;
        this.regularDay = regularDay;
        changeSupport.firePropertyChange("regularDay", oldRegularDay, regularDay);
        recomputeTotalWages();
    }

    public double getOvertimeHour() {
        return overtimeHour;
    }

    public void setOvertimeHour(double overtimeHour) {
        double oldOvertimeHour = this.overtimeHour;
        this.overtimeHour = overtimeHour;
        changeSupport.firePropertyChange("overtimeHour", oldOvertimeHour, overtimeHour);
        recomputeTotalWages();
    }

    public double getLegal() {
        return legal;
    }

    public void setLegal(double legal) {
        double oldLegal = this.legal;
        this.legal = legal;
        changeSupport.firePropertyChange("legal", oldLegal, legal);
        recomputeTotalWages();
    }

    public double getLegalOT() {
        return legalOT;
    }

    public void setLegalOT(double legalOT) {
        double oldLegalOT = this.legalOT;
        this.legalOT = legalOT;
        changeSupport.firePropertyChange("legalOT", oldLegalOT, legalOT);
        recomputeTotalWages();
    }

    public double getSpecial() {
        return special;
    }

    public void setSpecial(double special) {
        double oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
        recomputeTotalWages();
    }

    public double getLeaves() {
        return leaves;
    }

    public void setLeaves(double leaves) {
        double oldLeaves = this.leaves;
        this.leaves = leaves;
        changeSupport.firePropertyChange("leaves", oldLeaves, leaves);
        recomputeTotalWages();
    }

    public double getTotalWages() {
        return totalWages;
    }

    /**
     * Also callable directly, but any later change to days, hours, rate or cola overwrites the
     * value through recomputeTotalWages.
     */
    public void setTotalWages(double totalWages) {
        double oldTotalWages = this.totalWages;
        this.totalWages = totalWages;
        changeSupport.firePropertyChange("totalWages", oldTotalWages, totalWages);
        recomputeNet();
    }

    public double getSss() {
        return sss;
    }

    /**
     * The deduction setters recompute only net, never total wages.
     */
    public void setSss(double sss) {
        double oldSss = this.sss;
        this.sss = sss;
        changeSupport.firePropertyChange("sss", oldSss, sss);
        recomputeNet();
    }

    public double getPhilhealth() {
        return philhealth;
    }

    public void setPhilhealth(double philhealth) {
        double oldPhilhealth = this.philhealth;
        this.philhealth = philhealth;
        changeSupport.firePropertyChange("philhealth", oldPhilhealth, philhealth);
        recomputeNet();
    }

    public double getPagibig() {
        return pagibig;
    }

    public void setPagibig(double pagibig) {
        double oldPagibig = this.pagibig;
        this.pagibig = pagibig;
        changeSupport.firePropertyChange("pagibig", oldPagibig, pagibig);
        recomputeNet();
    }

    public double getSssLoan() {
        return sssLoan;
    }

    public void setSssLoan(double sssLoan) {
        double oldSssLoan = this.sssLoan;
        this.sssLoan = sssLoan;
        changeSupport.firePropertyChange("sssLoan", oldSssLoan, sssLoan);
        recomputeNet();
    }

    public double getPagibigLoan() {
        return pagibigLoan;
    }

    public void setPagibigLoan(double pagibigLoan) {
        double oldPagibigLoan = this.pagibigLoan;
        this.pagibigLoan = pagibigLoan;
        changeSupport.firePropertyChange("pagibigLoan", oldPagibigLoan, pagibigLoan);
        recomputeNet();
    }

    public double getVale() {
        return vale;
    }

    public void setVale(double vale) {
        double oldVale = this.vale;
        this.vale = vale;
        changeSupport.firePropertyChange("vale", oldVale, vale);
        recomputeNet();
    }

    public double getNet() {
        return net;
    }

    public void setNet(double net) {
        double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
    }

    public double getCola() {
        return cola;
    }

    /**
     * Cola is added to total wages, so changing it recomputes the total and then net.
     */
    public void setCola(double cola) {
        double oldCola = this.cola;
        this.cola = cola;
        changeSupport.firePropertyChange("cola", oldCola, cola);
        recomputeTotalWages();
    }

    public double getLates() {
        return lates;
    }

    /**
     * Counts late days but feeds neither total wages nor net.
     */
    public void setLates(double lates) {
        double oldLates = this.lates;
        this.lates = lates;
        changeSupport.firePropertyChange("lates", oldLates, lates);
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

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    /**
     * Choosing an employee copies the rate and branch and sets fixed deductions: 125 when the
     * employee's SSS number is non-empty, 50 each for PhilHealth and Pag-IBIG numbers, else 0.
     * Every one of these setters re-runs the net calculation. A null employee is stored but leaves
     * the copied values as they were.
     */
    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
        if (employeeCode != null) {
            setRatePerDay(this.employeeCode.getRatePerDay());
            setBranchCode(this.employeeCode.getBranchCode());
            if (employeeCode.getSssNo() != null && !employeeCode.getSssNo().isEmpty()) {
                setSss(125);
            } else {
                setSss(0);
            }
            if (employeeCode.getPhilhealthNo() != null && !employeeCode.getPhilhealthNo().isEmpty()) {
                setPhilhealth(50);
            } else {
                setPhilhealth(0);
            }
            if (employeeCode.getPagibigNo() != null && !employeeCode.getPagibigNo().isEmpty()) {
                setPagibig(50);
            } else {
                setPagibig(0);
            }
        }
    }

    public Customer getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(Customer branchCode) {
        Customer oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Payrollhours> getPayrollhoursList() {
        return payrollhoursList;
    }

    public void setPayrollhoursList(List<Payrollhours> payrollhoursList) {
        this.payrollhoursList = payrollhoursList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (payrollNo != null ? payrollNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payroll)) {
            return false;
        }
        Payroll other = (Payroll) object;
        // Two payrolls whose numbers are both null compare equal here, and hashCode gives both 0.
        if ((this.payrollNo == null && other.payrollNo != null) || (this.payrollNo != null && !this.payrollNo.equals(other.payrollNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return payrollNo;
    }

    @Override
    public Object getPrimarykey() {
        return payrollNo;
    }

    /**
     * Checks run in order and return the first missing value. Only when employee and start date
     * are both set does it recompute all hours from the rows, so a save that passes always stores
     * freshly derived totals.
     */
    @Override
    public String getSaveError() {
        if (employeeCode == null) {
            return msgValueRequired("Employee");
        } else if (startDate == null) {
            return msgValueRequired("Start Date");
        }
        recomputeHours();
        return msgNoError();
    }

    /**
     * Special days add 30% of a day's rate, and overtime pays 1.3 times rate/8 per hour. Example:
     * regular 10, legal 1, special 1, rate 500, overtime 4, cola 200 gives (10+1+0.3)×500 = 5650,
     * plus 4×81.25 = 325, plus 200, for 6175. legalOT and leaves do not enter the total.
     */
    private void recomputeTotalWages() {
        double totalWage = ((regularDay + legal + special * .3) * ratePerDay)
                + (overtimeHour * (ratePerDay / 8 * 1.3))
                + cola;
        setTotalWages(totalWage);
    }

    /**
     * Example: 6175 total minus SSS 125, PhilHealth 50 and Pag-IBIG 50, with no loans or vale,
     * gives 5950. Lates are not deducted here.
     */
    private void recomputeNet() {
        setNet(totalWages - sss - philhealth - pagibig - sssLoan - pagibigLoan - vale);
    }

    /**
     * Needs employeeCode and payrollhoursList to be set. Hours are summed per row and then turned
     * into days by dividing by 8. Each setter at the end re-runs recomputeTotalWages, so total and
     * net are current once cola is set last.
     */
    public void recomputeHours() {
        double dRegularDay = 0;
        double dOvertime = 0;
        double dLegal = 0;
        double dLegalOT = 0;
        double dSpecial = 0;
        double dLeaves = 0;
        double dLate = 0;
        for (Payrollhours ph : getPayrollhoursList()) {
            // A row counts as one late day whenever its first time-in is after the employee's
            // time-in, however many minutes late.
            if (ph.getIn1() != null && employeeCode.getTimeIn() != null && ph.getIn1().compareTo(employeeCode.getTimeIn()) > 0) {
                dLate++;
            }
            // A row with worked time earns a regular day, plus a legal or special day if flagged.
            // A legal holiday with no worked time still earns the legal day but no regular day.
            if (ph.getTotal() != null && ph.getTotal() > 0) {
                dRegularDay += 8;
                if (ph.getLegal()) {
                    dLegal += 8;
                }
                if (ph.getSpecial()) {
                    dSpecial += 8;
                }
            } else {
                if (ph.getLegal()) {
                    dLegal += 8;
                }
            }
            // Positive approved overtime adds hours; zero or negative values are added to regular
            // hours instead, so -2 trims two hours off the worked time.
            if (ph.getOvertimeApproved() != null) {
                if (ph.getOvertimeApproved() > 0) {
                    dOvertime += ph.getOvertimeApproved();
                } else {
                    dRegularDay += ph.getOvertimeApproved();
                }
            }
            if (ph.getLeaves() != null) {
                dLeaves += ph.getLeaves();
            }
        }
        // Example: two worked rows, one flagged legal, plus an unworked legal row, with -2
        // approved overtime, give 16-2 = 14 hours = 1.75 regular days and 16 hours = 2 legal days.
        setRegularDay(dRegularDay / 8);
        setOvertimeHour(dOvertime);
        setLegal(dLegal / 8f);
        setSpecial(dSpecial / 8f);
        setLeaves(dLeaves);
        setLates(dLate);
        // Reads the regularDay field just set above, so it must stay after setRegularDay: an
        // employee cola of 20 over 1.75 days gives 35.
        setCola(employeeCode.getCola() * regularDay);
    }
}

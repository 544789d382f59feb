/*
 * Maps the employee table to a JPA entity carrying pay data (daily rate, cola, time-in), sssNo,
 * philhealthNo and pagibigNo, a required branch that is a Customer row, and cascaded payroll and
 * loan collections. Most setters fire property-change events through changeSupport inherited from
 * BaseEntity, and the constructor calls create() and then marks the employee 'A'. The application
 * assigns employeeCode, which drives equals, hashCode and getPrimarykey. reassignLoans recomputes
 * each loan's paid amount from the deductions summed across all of the employee's payroll rows.
 */
package entity;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "employee")
@NamedQueries({
    @NamedQuery(name = "Employee.findAll", query = "SELECT e FROM Employee e")})
public class Employee extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no @GeneratedValue, so the code must be set before persisting; the column holds at
    // most 15 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "EmployeeCode", nullable = false, length = 15)
    private String employeeCode;
    @Basic(optional = false)
    @Column(name = "EmployeeName", nullable = false, length = 45)
    private String employeeName;
    // ratePerDay and cola are primitive doubles, so an unset value reads as 0 rather than null.
    @Basic(optional = false)
    @Column(name = "RatePerDay", nullable = false)
    private double ratePerDay;
    @Column(name = "Cola")
    private double cola;
    @Column(name = "TimeIn")
    private Time timeIn;
    @Column(name = "SSSNo")
    private String sssNo;
    @Column(name = "PhilhealthNo")
    private String philhealthNo;
    @Column(name = "PagibigNo")
    private String pagibigNo;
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
    // BranchCode joins to the customer table's CustomerCode, so an employee's branch is a Customer
    // record; optional=false means a branch must be set before the row can be saved.
    @JoinColumn(name = "BranchCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer branchCode;
    // CascadeType.ALL on both lists propagates persist, merge, remove and refresh to payroll and
    // loan rows; each list is the inverse side, owned by the employeeCode field of Payroll and
    // Loan.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "employeeCode")
    private List<Payroll> payrollList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "employeeCode")
    private List<Loan> loanList;
    
    // create() from BaseEntity runs before status defaults to 'A'; loaded rows later overwrite
    // that default.
    public Employee(){
        create();
        status = 'A';
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        String oldEmployeeCode = this.employeeCode;
        // Changing the code changes this entity's identity at once, because hashCode and equals
        // read it directly.
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        String oldEmployeeName = this.employeeName;
        this.employeeName = employeeName;
        changeSupport.firePropertyChange("employeeName", oldEmployeeName, employeeName);
    }

    public double getCola() {
        return cola;
    }

    public void setCola(double cola) {
        double oldCola = this.cola;
        this.cola = cola;
        changeSupport.firePropertyChange("cola", oldCola, cola);
    }

    public Time getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(Time timeIn) {
        Time oldTimeIn = this.timeIn;
        this.timeIn = timeIn;
        changeSupport.firePropertyChange("timeIn", oldTimeIn, timeIn);
    }

    public double getRatePerDay() {
        return ratePerDay;
    }

    public void setRatePerDay(double ratePerDay) {
        double oldRatePerDay = this.ratePerDay;
        this.ratePerDay = ratePerDay;
        changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
    }

    public String getSssNo() {
        return sssNo;
    }

    public void setSssNo(String sssNo) {
        String oldSssNo = this.sssNo;
        this.sssNo = sssNo;
        changeSupport.firePropertyChange("sssNo", oldSssNo, sssNo);
    }

    public String getPhilhealthNo() {
        return philhealthNo;
    }

    public void setPhilhealthNo(String philhealthNo) {
        String oldPhilhealthNo = this.philhealthNo;
        this.philhealthNo = philhealthNo;
        changeSupport.firePropertyChange("philhealthNo", oldPhilhealthNo, philhealthNo);
    }

    public String getPagibigNo() {
        return pagibigNo;
    }

    public void setPagibigNo(String pagibigNo) {
        String oldPagibigNo = this.pagibigNo;
        this.pagibigNo = pagibigNo;
        changeSupport.firePropertyChange("pagibigNo", oldPagibigNo, pagibigNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // Unlike Discount, status changes here fire an event, with the char values boxed to
        // Character.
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

    public Customer getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(Customer branchCode) {
        Customer oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
    }

    public List<Payroll> getPayrollList() {
        return payrollList;
    }

    public void setPayrollList(List<Payroll> payrollList) {
        // The list reference is stored as given and no event is fired; the same holds for
        // setLoanList.
        this.payrollList = payrollList;
    }

    public List<Loan> getLoanList() {
        return loanList;
    }

    public void setLoanList(List<Loan> loanList) {
        this.loanList = loanList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (employeeCode != null ? employeeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Employee)) {
            return false;
        }
        Employee other = (Employee) object;
        // Equal when both codes are null or the codes are equal; a non-Employee argument,
        // including null, gives false.
        if ((this.employeeCode == null && other.employeeCode != null) || (this.employeeCode != null && !this.employeeCode.equals(other.employeeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the employee name, or null when it is unset.
        return employeeName;
    }

    @Override
    public Object getPrimarykey() {
        return employeeCode;
    }

    @Override
    public String getSaveError() {
        // Only the name is checked; rate, branch and the ID numbers are not validated here.
        if(employeeName == null || employeeName.isEmpty()) return msgValueRequired("Employee Name");
        
        return msgNoError();
    }
    
    // Rebuilds every loan's paidAmount from scratch using the payroll deductions, so running it
    // again gives the same result. Both loanList and payrollList must be non-null, or the first
    // loop throws NullPointerException.
    public void reassignLoans(){
        // Zeroing first makes each loanAmount minus paidAmount below equal the full loan amount,
        // so payments from an earlier run are not counted twice.
        for(int i=0;i<loanList.size();i++){
            loanList.get(i).setPaidAmount(0d);
        }
        
        // Three separate pools: vale, sssLoan and pagibigLoan deductions each pay only loans of
        // the matching type.
        double vale=0d, sss=0d, pagibig=0d;
        for(int i=0;i<payrollList.size();i++){
            vale+=payrollList.get(i).getVale();
            sss+=payrollList.get(i).getSssLoan();
            pagibig+=payrollList.get(i).getPagibigLoan();
        }
        
        // Loans are paid in list order, so earlier loans of a type fill before later ones; for
        // example, an sss pool of 1200 with 'S' loans of 1000 then 500 gives paid amounts of 1000
        // (pool 200) and then 200 (pool 0). Any pool left after the last loan is dropped, and
        // loans of types other than 'P', 'S' and 'V' keep a paid amount of 0.
        for(Loan loan:loanList){
            switch(loan.getLoanType()) {
                case 'P':
                    // If the pool covers the remaining balance, the loan is marked fully paid and
                    // the pool shrinks by that balance; otherwise the whole pool goes to this loan
                    // and drops to 0.
                    if(pagibig >= (loan.getLoanAmount() - loan.getPaidAmount())) {
                        pagibig = pagibig - (loan.getLoanAmount() - loan.getPaidAmount());
                        loan.setPaidAmount(loan.getLoanAmount());
                    } else{
                        loan.setPaidAmount(loan.getPaidAmount()+pagibig);
                        pagibig = 0d;
                    }
                    break;
                case 'S':
                    if(sss >= (loan.getLoanAmount() - loan.getPaidAmount())) {
                        sss = sss - (loan.getLoanAmount() - loan.getPaidAmount());
                        loan.setPaidAmount(loan.getLoanAmount());
                    } else{
                        loan.setPaidAmount(loan.getPaidAmount()+sss);
                        sss = 0d;
                    }
                    break;
                case 'V':
                    // 'V' loans draw from the vale total using the same fill-then-carry rule as
                    // 'P' and 'S'.
                    if(vale >= (loan.getLoanAmount() - loan.getPaidAmount())) {
                        vale = vale - (loan.getLoanAmount() - loan.getPaidAmount());
                        loan.setPaidAmount(loan.getLoanAmount());
                    } else{
                        loan.setPaidAmount(loan.getPaidAmount()+vale);
                        vale = 0d;
                    }
                    break;
                default:
                    break;
            }
        }
        
    }
    
}

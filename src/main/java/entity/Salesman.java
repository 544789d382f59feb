/*
 * Maps a salesman record in table salesman, keyed by a hand-assigned code and holding a name, a
 * one-letter status and audit columns. Every setter assigns the value and then fires a property
 * change through the inherited changeSupport. getSaveError requires a non-empty code and a
 * non-empty name before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "salesman")
public class Salesman extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key supplied by the caller, at most 15 characters; hashCode, equals and
     * getPrimarykey all use it.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SalesManCode", nullable = false, length = 15)
    private String salesManCode;
    @Basic(optional = false)
    @Column(name = "SalesManName", nullable = false, length = 45)
    private String salesManName;
    /**
     * Set to 'A' by the no-argument constructor; no shown code checks its value.
     */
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
     * Calls create() before setting the default status 'A'.
     */
    public Salesman() {
        create();
        status = 'A';
    }

    public Salesman(String salesManCode) {
        this.salesManCode = salesManCode;
    }

    public String getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(String salesManCode) {
        String oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public String getSalesManName() {
        return salesManName;
    }

    public void setSalesManName(String salesManName) {
        String oldSalesManName = this.salesManName;
        this.salesManName = salesManName;
        changeSupport.firePropertyChange("salesManName", oldSalesManName, salesManName);
    }

    public char getStatus() {
        return status;
    }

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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (salesManCode != null ? salesManCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesman)) {
            return false;
        }
        Salesman other = (Salesman) object;
        if ((this.salesManCode == null && other.salesManCode != null) || (this.salesManCode != null && !this.salesManCode.equals(other.salesManCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return salesManName;
    }

    @Override
    public Object getPrimarykey() {
        return salesManCode;
    }

    /**
     * The code is checked before the name, and only the first problem is returned. isEmpty does
     * not trim, so a value of a single space passes.
     */
    @Override
    public String getSaveError() {
        if (salesManCode == null || salesManCode.isEmpty()) {
            return msgValueRequired("Salesman Code");
        }
        if (salesManName == null || salesManName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}

/*
 * Maps a row of the discount table to a JPA entity holding a description and five float percentage
 * columns, plus audit columns exposed to code written against BaseEntity through the overridden
 * created/updated accessors. A new instance calls create() from BaseEntity and then sets status to
 * 'A'. The description and percentage setters fire property-change events through the inherited
 * changeSupport, while the status and audit setters assign without an event. Identity is the
 * database-generated discountID, which equals, hashCode and getPrimarykey all read, and
 * getSaveError allows saving only when the description is non-empty.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Discount.findAll is looked up by name through the persistence unit and returns every row
 * whatever its status.
 */
@Entity
@Table(name = "discount")
@NamedQueries({
    @NamedQuery(name = "Discount.findAll", query = "SELECT d FROM Discount d")})
public class Discount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns this on insert, so it stays null on a new
    // instance until the entity is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DiscountID", nullable = false)
    private Integer discountID;
    @Basic(optional = false)
    @Column(name = "DiscountDesc", nullable = false, length = 45)
    private String discountDesc;
    // The five percentages are stored independently and nothing here relates or bounds them; as
    // primitive floats they default to 0 rather than null.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    // Boxed Character, but the constructor sets 'A', so a new instance never carries null here.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
    // Inverse side of the relation owned by Customer.discountID; only the Customer side is
    // written, so adding to this list alone does not change the database.
    @OneToMany(mappedBy = "discountID")
    private List<Customer> customerList;
    
    // The JPA provider also uses this no-arg constructor when loading rows, after which the loaded
    // column values replace the 'A' default.
    public Discount(){
        create();
        status='A';
    }

    public Integer getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Integer discountID) {
        this.discountID = discountID;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        // The previous value is captured before assignment so listeners receive both the old and
        // the new description.
        String oldDiscountDesc = this.discountDesc;
        this.discountDesc = discountDesc;
        changeSupport.firePropertyChange("discountDesc", oldDiscountDesc, discountDesc);
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        // The float values are boxed for the event; percentages 2 to 5 follow the same pattern
        // under their own property names.
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        // Assigns directly; no change event is fired for status.
        this.status = status;
    }

    // These overrides expose this table's own audit columns to code written against BaseEntity.
    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    // The hash comes only from discountID, so it is 0 until an id exists and changes once the
    // database supplies one.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (discountID != null ? discountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Discount)) {
            return false;
        }
        Discount other = (Discount) object;
        // Returns false when exactly one id is null or the ids differ; two instances whose ids are
        // both null compare equal.
        if ((this.discountID == null && other.discountID != null) || (this.discountID != null && !this.discountID.equals(other.discountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description, so any text built from toString shows it, or null when no
        // description is set.
        return discountDesc;
    }

    @Override
    public Object getPrimarykey() {
        return discountID;
    }

    @Override
    public String getSaveError() {
        // Only the description is validated: null or empty returns
        // msgValueRequired("Description"); a string of spaces passes because isEmpty does not
        // trim, and all-zero percentages pass too.
        if(discountDesc == null || discountDesc.isEmpty()) return msgValueRequired("Description");
        
        return msgNoError();
    }
}

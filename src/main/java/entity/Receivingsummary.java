/*
 * JPA entity for a receiving document header keyed by receivingNo. It owns a list of Receiving
 * lines and a list of Payment records, both linked back to it through their receivingNo field.
 * Most setters report changes through the inherited changeSupport so registered listeners see each
 * change, but several date and list setters assign silently. Item count, total amount, balance,
 * and the first line's batch number and item are computed from receivingList on every call rather
 * than stored. getSaveError checks header fields in a fixed order before handing line checks to
 * the inherited overload, and reassignPayments spreads the summed payments over the lines in list
 * order.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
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
@Table(name = "receivingsummary")
@NamedQueries({
    // Returns every receiving summary row with no filter or ordering.
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {
    
    // Required column; the constructor fills it with the current time so a new header starts valid
    // for this field.
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // Left null by the constructor, so getSaveError rejects a new header until this is set.
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "ContainerNo")
    private String containerNo;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // No generated-value annotation, so the caller must assign this key before persisting; it also
    // drives equals, hashCode and toString.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    // Mandatory link; the constructor defaults it to the site returned by LoginInfo.getSite().
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Optional; when its type code is "ADJ", getSaveError drops the supplier requirement and skips
    // line validation.
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "ReceivedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User receivedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "ShipperCode", referencedColumnName = "ShipperCode")
    @ManyToOne
    private Shipper shipperCode;
    // Persist, merge and refresh cascade to the lines, but removal does not, so deleting a header
    // leaves its Receiving rows to be handled separately.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    // CascadeType.ALL also cascades removal, so removing this header through the entity manager
    // removes its payments too.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Payment> paymentList;
    @Column(name = "SerialStart")
    private Integer serialStart;
    @Column(name = "SerialEnd")
    private Integer serialEnd;

    // Defaults status to 'N', sets the preparer and site from LoginInfo, and stamps document and
    // delivery dates with the current time; actualReceivedDate stays null.
    public Receivingsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        deliveryDate = new Date();
        siteCode = LoginInfo.getSite();
    }
    
    public String getReceivingNo() {
        return receivingNo;
    }

    // Same pattern as the other bound setters: the old value is captured before assignment so the
    // event carries both old and new values.
    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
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

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Integer getSerialStart() {
        return serialStart;
    }

    public void setSerialStart(Integer serialStart) {
        Integer oldSerialStart = this.serialStart;
        this.serialStart = serialStart;
        changeSupport.firePropertyChange("serialStart", oldSerialStart, serialStart);
    }

    public Integer getSerialEnd() {
        return serialEnd;
    }

    public void setSerialEnd(Integer serialEnd) {
        Integer oldSerialEnd = this.serialEnd;
        this.serialEnd = serialEnd;
        changeSupport.firePropertyChange("serialEnd", oldSerialEnd, serialEnd);
    }
    
    // Reads the batch number of the first line only; returns null when the list is null or empty.
    public String getRSNo() {
        if(receivingList != null && !receivingList.isEmpty()) {
            return receivingList.get(0).getBatchNo();
        } else {
            return null;
        }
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }
    
    public Shipper getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(Shipper shipperCode) {
        Shipper oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public User getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(User receivedBy) {
        User oldReceivedBy = this.receivedBy;
        this.receivedBy = receivedBy;
        changeSupport.firePropertyChange("receivedBy", oldReceivedBy, receivedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }
    
    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Assigns without firing a property change, so listeners are not told when the whole line list
    // is swapped.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }
    
    // Returns 0 for a null list instead of throwing, unlike getBalance.
    public int getNumberOfItems() {
        if(receivingList != null) {
            return receivingList.size();
        } else {
            return 0;
        }
    }
    
    // Skips lines whose amount is null; for example, amounts 10.5, null and 4.5 give 15.0, and a
    // null list gives 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        
        if(receivingList != null) {
            for(int i=0;i<receivingList.size();i++) {
                if(receivingList.get(i).getAmount() != null) {
                    totalAmount = totalAmount + receivingList.get(i).getAmount();
                }
            }
        } 
        
        return totalAmount;
    } 

    // Hash depends only on receivingNo, so it is 0 until the key is set and changes if the key is
    // reassigned while the object sits in a hash-based collection.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    // Shows just the receiving number, which is null before a key is assigned.
    @Override
    public String toString() {
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }
    
    // Returns the first failing rule as a message; checks run in this order, so a missing supplier
    // is reported before any date problem.
    @Override
    public String getSaveError() {
        // A supplier is required unless typeCode is present with code "ADJ".
        if((typeCode == null || !typeCode.getTypeCode().equals("ADJ")) && supplierCode == null) {
            return msgValueRequired("Supplier");
        } else if(documentDate == null) {
            return msgValueRequired("Document Date");
        } else if(documentDate.after(new Date())) {
            return msgValueCannotBeLater("Document Date", "Today");
        } else if(actualReceivedDate == null) {
            return msgValueRequired("Received Date");
        } else if(actualReceivedDate.after(new Date())) {
            return msgValueCannotBeLater("Received Date", "Today");
        } else if (deliveryDate == null) {
            return msgValueRequired("Delivery Date");
        } else if(deliveryDate.after(new Date())) {
            return msgValueCannotBeLater("Delivery Date", "Today");
        } else if(approvedDate != null && approvedDate.after(new Date())) {
            return msgValueCannotBeLater("Approved Date", "Today");
        } else if(receiptNo == null || receiptNo.equals("")) {    
            return msgValueRequired("Reference");
        } else if(typeCode != null && typeCode.getTypeCode().equals("ADJ")) {
            return msgNoError();
        } else {
            return getSaveError(receivingList);
        }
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

    // Assigns without firing a property change, unlike setDocumentDate.
    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }
    
    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        String oldContainerNo = this.containerNo;
        this.containerNo = containerNo;
        changeSupport.firePropertyChange("containerNo", oldContainerNo, containerNo);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
    
    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    
    // Takes the item of the first line only; null when there are no lines.
    public Item getAssembledItem() {
        if(receivingList != null && !receivingList.isEmpty()) {
            return receivingList.get(0).getItemCode();
        } else {
            return null;
        }
    }
    
    // Registers the header's listener first, then asks each line to register its own; a null list
    // is skipped.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        
        if(receivingList != null) {
            for(int i=0;i<receivingList.size();i++) {
                receivingList.get(i).addUpdateListener();
            }
        }
    }
    
    // Expects non-null paymentList and receivingList. Example: payments 100 and 50 give 150; lines
    // of 80 and 100 are paid 80 and then 70, leaving nothing over. Payments above the total of all
    // lines are added to the last line.
    public void reassignPayments() {
        double oldBalance = getBalance();
        double balance = 0d;
        double amount = 0;
        
        // Sums paidAmount over every payment to get the pool to distribute.
        for (int i=0;i<paymentList.size();i++) {
            amount = amount + paymentList.get(i).getPaidAmount();
        }
        
        for(int i=0;i<receivingList.size();i++) {
            // Each line is cleared before being paid, so earlier paid amounts do not carry over.
            receivingList.get(i).setPaidAmount(0d);

            // A line is paid in full only while the pool covers it; otherwise it receives whatever
            // is left, and every later line gets 0.
            if(amount >= receivingList.get(i).getAmount() && amount > 0) {
                receivingList.get(i).setPaidAmount(receivingList.get(i).getAmount());
                amount -= receivingList.get(i).getAmount();
            } else {
                receivingList.get(i).setPaidAmount(amount);
                amount = 0;
            }

            // balance accumulates each line's own getBalance after its payment is set.
            balance += receivingList.get(i).getBalance();
        }
        
        // Overpayment lands on the last line; this needs at least one line, since get(size-1) is
        // called whenever money is left over.
        if(amount > 0) {
            Receiving receiving = receivingList.get(receivingList.size()-1);
            receiving.setPaidAmount(receiving.getPaidAmount() + amount);
            
            // The overflow is subtracted so the reported balance reflects the extra paid amount.
            balance -= amount;
        }

        // The old balance was read before any line changed, so listeners receive the before and
        // after totals; PropertyChangeSupport fires nothing when both are equal.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
    
    // Sums each line's balance; needs a non-null receivingList.
    public double getBalance() {
        double amount = 0d;
                
        for (int i=0;i<receivingList.size();i++) {
            amount = amount + receivingList.get(i).getBalance();
        }
        
        return amount;
    }
}

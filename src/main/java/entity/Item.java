/*
 * Maps one row of the item table as a JPA entity, linking it to its group, its buy and use units,
 * its scheduled prices, its item-to-item rows and its purchasing and receiving rows. Most setters
 * store the new value and then fire a change event through the inherited changeSupport, passing
 * the old and new values so bound listeners can react. getSaveError validates required fields in a
 * fixed order, and on the way calls checkEffectivity. That method activates pending prices whose
 * date has arrived and copies the latest of them into sellingPrice. Identity, hashing and the
 * primary key all rest on itemCode alone.
 */
package entity;

import common.LoginInfo;

import converter.ItemTypeConverter;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Entity for the item table. "Item.findAll" loads every row with no filter or ordering.
 */
@Entity
@Table(name = "item")
@NamedQueries({
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {     
    
    // createdDate and updatedDate are the only scalar fields whose setters fire no change event.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    // Required column. The no-argument constructor starts it at 1.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;
    // getSaveError requires this value. checkEffectivity may fill it from a due pending price
    // before that check runs.
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    
    // REFRESH is the only cascade on purchasing and receiving rows, so persisting or removing an
    // Item leaves them untouched.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Receiving> receivingList;
    
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Basic
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    // A space means no type: getTypeWord then returns null. getSaveError accepts only values for
    // which LoginInfo.isBrand returns true.
    @Basic(optional = false)
    @Column(name = "type")
    private char type;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15) 
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // useUnit and buyUnit both reference UnitOfMeasureCode and are both required. setBuyUnit
    // overwrites useUnit, so set the use unit after the buy unit when the two differ.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    // Transient, so it is never persisted. It is rebuilt with each instance and serves only
    // getTypeWord.
    @Transient
    private ItemTypeConverter converter =  new ItemTypeConverter();
    // Cascade ALL: persisting, merging or removing the Item does the same to these rows. The list
    // holds rows whose item1 is this item.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "item1")
    private List<Itemitem> itemitemList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemprice> itempriceList;
            

    // After BaseEntity's create(), sets the defaults: conversion 1, status 'A' and empty
    // item-to-item and price lists, so checkEffectivity can loop over prices before any are
    // loaded.
    public Item() {
        super.create();
        this.conversion = 1F;
        this.status = 'A';
        this.itemitemList = new ArrayList<Itemitem>();
        this.itempriceList = new ArrayList<Itemprice>();
    }

    public String getItemCode() {
        return itemCode;
    }

    // The old value is read before the field is assigned so the event carries both values.
    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        // Stored in upper case. A null argument throws NullPointerException here, unlike
        // setItemSpecs, which lets null through.
        itemDesc = itemDesc.toUpperCase();
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        itemSpecs = itemSpecs == null ? null : itemSpecs.toUpperCase();
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public char getType() {
        return type;
    }

    // The old word is computed before assignment. A second event is fired for the derived
    // "typeWord" so displays bound to it refresh along with "type".
    public void setType(char type) {
        String oldTypeWord = getTypeWord();
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
        changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());
    }
    
    // Maps the code to text through the converter and returns it with toString(). A space returns
    // null without calling the converter.
    public String getTypeWord() {
        if (type != ' ') {
            return converter.convertForward(type).toString();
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

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
        // Also copies the buy unit into useUnit through its setter, which fires its own "useUnit"
        // event.
        setUseUnit(buyUnit);
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    // The collection setters replace the list reference and fire no event.
    public void setItemitemList(List<Itemitem> itemitemList) {
        this.itemitemList = itemitemList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the itemCode's hash, or 0 while the code is null, which keeps it consistent with
        // equals.
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Equal only to another Item with the same itemCode. Two Items that both have a null code
        // count as equal.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the specs text, which may be null.
        return itemSpecs;
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    // Checks run in order and the first failure returns its message: type, group, non-empty
    // description, buy unit, use unit, then price.
    @Override
    public String getSaveError() {

        if (!LoginInfo.isBrand(type)) {
            return msgValueRequired("Type");
        } else if (this.itemGroupCode == null) {
            return msgValueRequired("Item Group");
        } else if (this.itemDesc == null || this.itemDesc.isEmpty()) {
            return msgValueRequired("Item Description");
        } else if (this.buyUnit == null) {
            return msgValueRequired("Buy Unit");
        } else if (this.useUnit == null) {
            return msgValueRequired("Use Unit");
        } else {
            // Runs before the price check, so an item with no selling price but a pending price
            // already due passes, and its prices are saved as a side effect.
            checkEffectivity();
            if (this.sellingPrice == null) {
                return msgValueRequired("Price");
            } else {
                return msgNoError();
            }
        }
    }

    // Scans every price with status 'N' and a date not later than now. Each such row is marked 'A'
    // and saved, and this item is saved too. The row with the latest date sets sellingPrice.
    // Example: pending rows dated day 5 at 12 and day 2 at 10, seen in that order, with now at day
    // 9: day 5 sets 12, day 2 is earlier and changes nothing, and both become 'A'. Rows with a
    // null or future date stay 'N'.
    public void checkEffectivity() {
        //Check Price Effectivity
        Date latest = null;
        for (Itemprice itemprice : itempriceList) {
            if (itemprice.getStatus() == 'N') {
                if (itemprice.getEffectivityDate() != null) {
                    if (!itemprice.getEffectivityDate().after(new Date())) {
                        // Equal dates count as "not before", so on a tie the row later in the list
                        // wins.
                        if (latest == null || !itemprice.getEffectivityDate().before(latest)) {
                            latest = itemprice.getEffectivityDate();
                            this.setSellingPrice(itemprice.getPrice());
                        }
                        // Runs for every due row, even one that did not change the price, so each
                        // due row is activated only once.
                        this.update();
                        itemprice.setStatus('A');
                        itemprice.update();
                    }
                }
            }
        }        
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public void setItempriceList(List<Itemprice> itempriceList) {
        this.itempriceList = itempriceList;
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

    // Returns the highest currentMileage across receivingList, starting from 0. An empty list, or
    // one with no positive mileage, gives 0. The constructor does not fill receivingList, so it
    // must be set by loading or by the setter first.
    public Double getLastMileage() {
        Double mileage = 0D;
        for (int i = 0; i < receivingList.size(); i++) {
            if (receivingList.get(i).getCurrentMileage() > mileage) {
                mileage = receivingList.get(i).getCurrentMileage();
            }
        }
        return mileage;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

}

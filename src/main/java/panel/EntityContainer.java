/*
 * Keeps one current instance of each entity type in a bean that tells listeners every time a slot
 * is replaced, so Swing bindings can use a single object as their source. Each setter first
 * remembers the old value, then stores the new one, then fires a property change named exactly
 * after its getter's bean property, carrying both values. A binding path such as hold.status
 * resolves through getHold and re-reads when the hold event arrives. Listeners register and
 * unregister through the last two methods, which hand off to the shared PropertyChangeSupport. No
 * setter checks for null, and the slots do not depend on each other.
 */
package panel;

import entity.Area;
import entity.Bank;
import entity.Brand;
import entity.Customer;
import entity.Customeritem;
import entity.Discount;
import entity.Employee;
import entity.Hold;
import entity.Item;
import entity.Itemgroup;
import entity.Payment;
import entity.Payrollhours;
import entity.Receiving;
import entity.Salesman;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Every property uses the same get/set pair, so adding a slot takes a field, a getter and a setter
 * whose event name matches the bean property name derived from that getter.
 */
public class EntityContainer {

    /**
     * Built with this container as the event source, so listeners get the container from
     * getSource. It fires nothing when the old and new values are equal by equals and non-null, so
     * setting the same entity again notifies no one. Going from a value to null, or from null to a
     * value, does fire.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Each slot starts null. Its getter returns whatever was last set, null included.
     */
    private entity.Area area;

    private entity.Bank bank;
    private entity.Brand brand;
    private entity.Customer customer;
    private entity.Customeritem customeritem;
    private entity.Discount discount;
    private entity.Employee employee;
    private entity.Hold hold;
    private entity.Item item;
    private entity.Itemgroup itemgroup;
    private entity.Payrollhours payrollhours;
    private entity.Payment payment;
    private entity.Receiving receiving;
    private entity.Salesman salesman;
    private entity.Series series;
    private entity.Shipper shipper;
    private entity.Site site;
    private entity.Supplier supplier;
    private entity.Unitofmeasure unitofmeasure;
    private entity.User user;
    private entity.Usergroup usergroup;
    private entity.Terms terms;
    private entity.Transactiontype transactiontype;
    private entity.Withdrawal withdrawal;
    private entity.Withdrawalsummary withdrawalsummary;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        // The old value is taken before the assignment so the event carries both sides. The event
        // fires after the field changes, so a listener that calls getArea inside its handler
        // already sees the new value.
        Area oldValue = this.area;
        this.area = area;
        // The name must match the property name that comes from getArea, because listeners that
        // filter by name would otherwise miss the change and keep showing the old value.
        changeSupport.firePropertyChange("area", oldValue, area);
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        Bank oldValue = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", oldValue, bank);
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        Brand oldValue = this.brand;
        this.brand = brand;
        changeSupport.firePropertyChange("brand", oldValue, brand);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        Customer oldValue = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", oldValue, customer);
    }

    public Customeritem getCustomeritem() {
        return customeritem;
    }

    public void setCustomeritem(Customeritem customeritem) {
        Customeritem oldValue = this.customeritem;
        this.customeritem = customeritem;
        changeSupport.firePropertyChange("customeritem", oldValue, customeritem);
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        Discount oldValue = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldValue, discount);
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        Employee oldValue = this.employee;
        this.employee = employee;
        changeSupport.firePropertyChange("employee", oldValue, employee);
    }

    public Hold getHold() {
        return hold;
    }

    /**
     * HoldPanel binds all of its fields through this property, so a fired hold event makes every
     * hold-based binding path read its value again.
     */
    public void setHold(Hold hold) {
        Hold oldValue = this.hold;
        this.hold = hold;
        changeSupport.firePropertyChange("hold", oldValue, hold);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        Item oldValue = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", oldValue, item);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup oldValue = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", oldValue, itemgroup);
    }

    public Payrollhours getPayrollhours() {
        return payrollhours;
    }

    public void setPayrollhours(Payrollhours payrollhours) {
        Payrollhours oldValue = this.payrollhours;
        this.payrollhours = payrollhours;
        changeSupport.firePropertyChange("payrollhours", oldValue, payrollhours);
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        Payment oldValue = this.payment;
        this.payment = payment;
        changeSupport.firePropertyChange("payment", oldValue, payment);
    }

    public Receiving getReceiving() {
        return receiving;
    }

    /**
     * Same order as setArea: capture the old value, assign, then fire with the receiving property
     * name.
     */
    public void setReceiving(Receiving receiving) {
        Receiving oldValue = this.receiving;
        this.receiving = receiving;
        changeSupport.firePropertyChange("receiving", oldValue, receiving);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        Salesman oldValue = this.salesman;
        this.salesman = salesman;
        changeSupport.firePropertyChange("salesman", oldValue, salesman);
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        Series oldValue = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", oldValue, series);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper oldValue = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", oldValue, shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        Site oldValue = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldValue, site);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier oldValue = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", oldValue, supplier);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure oldValue = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        changeSupport.firePropertyChange("unitofmeasure", oldValue, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User oldValue = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", oldValue, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup oldValue = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", oldValue, usergroup);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        Terms oldValue = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", oldValue, terms);
    }

    public Transactiontype getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(Transactiontype transactiontype) {
        Transactiontype oldValue = this.transactiontype;
        this.transactiontype = transactiontype;
        changeSupport.firePropertyChange("transactiontype", oldValue, transactiontype);
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Withdrawal withdrawal) {
        Withdrawal oldValue = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldValue, withdrawal);
    }

    public Withdrawalsummary getWithdrawalsummary() {
        return withdrawalsummary;
    }

    /**
     * Same order as setArea. The last slot follows the pattern every other setter uses.
     */
    public void setWithdrawalsummary(Withdrawalsummary withdrawalsummary) {
        Withdrawalsummary oldValue = this.withdrawalsummary;
        this.withdrawalsummary = withdrawalsummary;
        changeSupport.firePropertyChange("withdrawalsummary", oldValue, withdrawalsummary);
    }

    /**
     * The listener gets events for every property. Adding the same listener twice gets it notified
     * twice, and a null listener is ignored.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes one registration of the listener. A listener that was never added, or null, is
     * ignored without error.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}

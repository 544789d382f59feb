/*
 * Customer master screen: lists customers whose code or name matches the filter, sorted by name,
 * and edits them in a customer panel.
 */
package form.master;

import entity.Customer;

import panel.CustomerPanel;

public class CustomerMaster extends BaseMaster {

    public CustomerMaster() {
        super(Customer.class, "SELECT c FROM Customer c WHERE c.customerCode LIKE :filter OR c.customerName LIKE :filter ORDER BY c.customerName", "${customerCode}", "${customerName}");
        setBasePanel(new CustomerPanel());
    }
}

/*
 * Lookup dialog listing customers whose Status is 'A', other than code 'C-0000', together with
 * their brand name and address, sorted by name. A chosen row maps to the Customer entity.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {

    /**
     * Creates new form CustomerDialog
     */
    public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Customer List");

        query.append("SELECT CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append(",BrandName 'Brand' ");
        query.append(",Address 'Address' ");
        query.append("FROM customer ");
        // Inner join on BrandCode = Type, so a customer whose Type matches no brand is left out of
        // the list.
        query.append("JOIN brand ");
        query.append("ON BrandCode = Type ");
        query.append("WHERE Status = 'A' AND CustomerCode <> 'C-0000' ");
        query.append("ORDER BY CustomerName ");

        entityClass = Customer.class;
    }
    
    /**
     * Column 0 is the customer code.
     */
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}

/*
 * Lists active suppliers by code, name and address as Supplier lookups, with the code column
 * widened to 80 pixels.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog {
    public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier List");

        query.append("SELECT SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append(",Address 'Address' ");
        query.append("FROM supplier ");
        // The fixed supplier code 'S-0000' is kept out of the list along with every row whose
        // status is not 'A'.
        query.append("WHERE Status = 'A' AND SupplierCode <> 'S-0000' ");

        entityClass = Supplier.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}

/*
 * Lists active salesmen sorted by name as Salesman lookups, with the code column widened to 80
 * pixels.
 */
package lookup;

import entity.Salesman;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SalesmanDialog extends LookupDialog {
    public SalesmanDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Sales Man List");

        query.append("SELECT SalesManCode 'Code' ");
        query.append(",SalesManName 'Name' ");
        query.append("FROM salesman ");
        // Rows whose status is not 'A' are left out, and no parameters are bound.
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY SalesManName ");

        entityClass = Salesman.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}

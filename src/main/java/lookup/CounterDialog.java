/*
 * Lookup dialog listing counter documents that still carry an outstanding balance, optionally for
 * one customer. The constructor builds the SQL into the inherited query, and format sets date and
 * amount renderers on fixed column positions.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CounterDialog extends LookupDialog {

    /**
     * Creates new form CounterDialog
     */
    public CounterDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Counter List");

        query.append("  SELECT counter.CounterNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CounterDate 'Date' ");
        // Outstanding amount, for example 500 - 300 - IFNULL(null,0) = 200.
        query.append("        ,Amount - PaidAmount - IFNULL(Discount,0) 'Amount' ");

        // The customer column is added only when listing all customers. It comes after Amount, so
        // the column indexes used in format stay valid either way.
        if (customerCode == null) {
            query.append("    ,CustomerName 'Customer' ");
        }

        query.append("    FROM counter ");
        query.append("    JOIN customer ");
        query.append("      ON customer.CustomerCode = counter.CustomerCode ");
        // Keeps rows whose outstanding balance is at least one cent in either direction; a
        // remainder of 0.004 is dropped.
        query.append("   WHERE ABS(Amount - PaidAmount - IFNULL(Discount,0)) >= 0.01 ");

        if (customerCode != null){
            // escape the code so it cannot break out of the SQL string literal
            query.append("     AND counter.CustomerCode = '").append(customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        }
        
        // Appended as written between the WHERE clause and ORDER BY, so it must start with a
        // conjunction such as AND and end with a space.
        if (filter != null) {
            query.append(filter);
        }
        query.append("ORDER BY CounterDate ");

        entityClass = Withdrawalsummary.class;
    }

    /**
     * Indexes follow the SELECT order: 2 is CounterDate and 3 is the outstanding amount.
     */
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}

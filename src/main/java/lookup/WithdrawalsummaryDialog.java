/*
 * Lists active delivery documents with their total unpaid amount, optionally for one customer, as
 * Withdrawalsummary lookups. Each summary is joined to its lines, which are summed per withdrawal
 * number and sorted by delivery date.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {
    public WithdrawalsummaryDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("DR List");
        
        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CounterNo 'Counter #' ");
        query.append("        ,DeliveryDate 'Date' ");
        // Lines of 200 paid 50 and 100 paid 0 on one document give an Amount of 250.
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        
        if (customerCode != null) {
            query.append("     AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(customerCode);
        }
        
        if (filter != null) {
            // The filter comes before GROUP BY, so it limits the lines summed rather than the
            // totals.
            query.append(filter);
        }
        
        query.append("GROUP BY withdrawal.WithdrawalNo ");
        query.append("ORDER BY DeliveryDate ");
        
        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        // Column 3 is the delivery Date and column 4 the summed Amount.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}

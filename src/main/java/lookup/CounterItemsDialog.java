/*
 * Lookup dialog listing one customer's deliveries and returns that are not yet on a counter. The
 * constructor builds one SQL text from two UNION ALL branches with matching five-column shapes,
 * and format renders the date and amount columns.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CounterItemsDialog extends LookupDialog {

    /**
     * Creates new form CounterItemsDialog
     */
    public CounterItemsDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Transaction List");

        // escape the code so it cannot break out of the SQL string literal
        String escapedCustomerCode = String.valueOf(customerCode).replace("\\", "\\\\").replace("'", "''");

        query.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        query.append("         ,DeliveryDate 'Date' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        // Net line value: price reduced by five successive percentages, times quantity. With Price
        // 100, Percentage1 0.10, Percentage2 0.05 and the rest 0, a quantity of 2 gives 100 * 0.9
        // * 0.95 * 2 = 171.
        query.append("         ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * ReleasedQuantity) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE withdrawalsummary.CustomerCode = '").append(escapedCustomerCode).append("' ");
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        query.append("      AND withdrawalsummary.TypeCode = 'DR' ");
        
        // filter must not be null. An empty string adds no exclusion. Otherwise it must be a
        // parenthesised list usable after NOT IN, and the same list is applied to withdrawal
        // numbers here and to return numbers below.
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }

        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        // Both branches must keep the same column count and order; the result columns take their
        // names from the first branch.
        query.append("UNION ALL ");
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,withdrawalreturn.DocumentNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,'RETURN' ");
        // Returns are multiplied by -1, so they reduce the total: the same line returned twice
        // gives -171.
        query.append("         ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * Quantity * -1) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        // The return branch filters on the customer recorded on the return itself.
        query.append("    WHERE withdrawalreturn.CustomerCode = '").append(escapedCustomerCode).append("' ");
        query.append("      AND withdrawalreturn.CounterNo IS NULL ");
        
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalreturn.ReturnNo NOT IN ").append(filter);
        }

        query.append(" GROUP BY withdrawalreturn.ReturnNo ");
        // Sorts the combined rows by the second column, the document number.
        query.append(" ORDER BY 2");
    }

    /**
     * Indexes follow the SELECT order: 2 is the date and 4 is the amount.
     */
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}

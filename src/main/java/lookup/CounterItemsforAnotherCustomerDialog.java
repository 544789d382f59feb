/*
 * Lookup dialog listing deliveries, returns and memos of every customer that are not yet on a
 * counter. The constructor builds one SQL text from three UNION ALL branches, each with the same
 * six columns, including the customer name. format renders the date and amount columns.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CounterItemsforAnotherCustomerDialog extends LookupDialog {

    /**
     * Creates new form CounterItemsforAnotherCustomerDialog
     */
    public CounterItemsforAnotherCustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Transaction List");

        query.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        query.append("         ,CustomerName 'Customer' ");
        query.append("         ,DeliveryDate 'Date' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        // Net line value after five successive percentage discounts. With Price 100, Percentage1
        // 0.10, Percentage2 0.05 and the rest 0, a ReleasedQuantity of 2 gives 100 * 0.9 * 0.95 *
        // 2 = 171.
        query.append("         ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * ReleasedQuantity) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("     JOIN customer");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE withdrawal.ItemCode <> 'M-0001' ");
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        query.append("      AND withdrawalsummary.TypeCode = 'DR' ");
        
        // filter must not be null, and an empty string adds no exclusion. Otherwise it must be a
        // parenthesised list valid after NOT IN; the same list is applied to withdrawal, return
        // and memo numbers.
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }

        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,withdrawalreturn.DocumentNo ");
        query.append("         ,CustomerName 'Customer' ");
        query.append("         ,ReturnDate ");
        query.append("         ,'RETURN' ");
        // Returns are negated so they lower the total.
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
        query.append("     JOIN customer");
        // The customer name for a return comes from the delivery summary it belongs to, not from
        // the return record.
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE withdrawalreturn.CounterNo IS NULL ");
        
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalreturn.ReturnNo NOT IN ").append(filter);
        }

        query.append(" GROUP BY withdrawalreturn.ReturnNo ");
        query.append("UNION ALL ");
        // The memo number fills both the transaction and document columns so the branch keeps the
        // six-column shape.
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,memo.MemoNo ");
        query.append("         ,CustomerName 'Customer' ");
        query.append("         ,MemoDate ");
        query.append("         ,'MEMO' ");
        // Memo lines are summed from their stored Amount as is, with no discount arithmetic and no
        // sign change.
        query.append("         ,SUM(withdrawal.Amount) ");
        query.append("     FROM memo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        // Inner joins keep a memo line only when its withdrawal has a summary row.
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("     JOIN customer");
        query.append("       ON customer.CustomerCode = memo.CustomerCode ");
        query.append("    WHERE memo.CounterNo IS NULL ");

        if (!filter.isEmpty()) {
            query.append("      AND memo.MemoNo NOT IN ").append(filter);
        }
        
        // No ORDER BY is added, so the order of rows in the union is left to the database.
        query.append(" GROUP BY memo.MemoNo ");
    }

    /**
     * Indexes follow the SELECT order: 3 is the date and 5 is the amount.
     */
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}

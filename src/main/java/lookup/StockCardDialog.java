/*
 * Builds a stock card for one item at one site: a date-ordered list of receipts and releases with
 * a running balance. Three SELECTs joined by UNION ALL supply receipts from receiving, withdrawals
 * not tied to a memo, and withdrawals released through a memo, each grouped to one row per
 * document. format then sets the renderers and fills Balance from the rows in table order, so it
 * must run after the table holds the query results.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class StockCardDialog extends LookupDialog {
    public StockCardDialog(Frame parent, String siteCode, String itemCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Stock Card");

        // All three branches must keep these nine columns in the same order, because UNION ALL
        // matches columns by position and takes its headings from this first branch.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,DocumentDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,SUM(ReceivedQuantity) 'In' ");
        // Receipts fill In and leave Out null, while the other branches do the reverse, so each
        // row moves the balance one way.
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy 'User' ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("    WHERE ItemCode = '").append(itemCode).append("' ");
        query.append("      AND SiteCode = '").append(siteCode).append("' ");
        query.append(" GROUP BY receiving.ReceivingNo ");
        
        query.append("    UNION ALL ");
        
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,DocumentDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,SUM(ReleasedQuantity) ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE ItemCode = '").append(itemCode).append("' ");
        query.append("      AND SiteCode = '").append(siteCode).append("' ");
        // Lines with nothing released add no movement and are left out.
        query.append("      AND ReleasedQuantity > 0 ");
        // Withdrawals tied to a memo are skipped here and counted in the memo branch, so each
        // released quantity appears once.
        query.append("      AND MemoNo IS NULL ");
        query.append(" GROUP BY withdrawal.WithdrawalNo ");
        
        query.append("    UNION ALL ");
        
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,MemoDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,SUM(ReleasedQuantity) ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,memo.PreparedBy ");
        query.append("     FROM memo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = memo.CustomerCode ");
        query.append("    WHERE ItemCode = '").append(itemCode).append("' ");
        query.append("      AND memo.SiteCode = '").append(siteCode).append("' ");
        query.append("      AND ReleasedQuantity > 0 ");
        query.append(" GROUP BY memo.MemoNo ");
        
        // Sorting by position 2 orders all branches together by the date column, and the running
        // balance in format follows that order.
        query.append(" ORDER BY 2 ");
    }

    @Override
    protected void format() {
        AmountRenderer amountRenderer = new AmountRenderer();
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        
        // Columns 4 to 6 are In, Out and Balance, and column 7 is Price.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        
        // Fill the Balance column with the running total of In minus Out
        double running = 0;
        // Rows are walked in display order, so In 10, Out 3 and Out 4 give balances 10, 7 and 3. A
        // null cell adds nothing, and each non-null cell must parse as a number through
        // Double.valueOf.
        for (int j = 0; j < table.getRowCount(); j++) {
            if (table.getValueAt(j, 4) != null) {
                running += Double.valueOf(table.getValueAt(j, 4).toString());
            }
            if (table.getValueAt(j, 5) != null) {
                running -= Double.valueOf(table.getValueAt(j, 5).toString());
            }
            table.setValueAt(running, j, 6);
        }
        
        // The columns are laid out again after their widths and values have changed.
        table.doLayout();
    }
}

/*
 * Builds the transaction history for a single withdrawal number as one SQL query made of four
 * UNION ALL branches: the delivery total, each return, each payment and each memo line. Returns
 * and payments come out as negative amounts and are set against the delivery amount. The
 * constructor binds the same withdrawal number once for each of the four placeholders. `format`
 * lays out the resulting five columns by position, and a chosen row yields its transaction number.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class DeliveryReceiptDetailsDialog extends LookupDialog {

    public DeliveryReceiptDetailsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Transaction List");

        // The aliases in this first SELECT name the columns for the whole union. The later
        // branches only have to supply the same five values in the same order: date, number,
        // reference, details and amount.
        query.append("   SELECT DeliveryDate 'Date' ");
        query.append("         ,withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Ref #' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        // Each line's amount is prorated by the share that was released, then summed over the
        // withdrawal. For example, Amount 1000 with 10 received and 4 released gives 1000 / 10 * 4
        // = 400.
        query.append("         ,SUM(withdrawal.Amount / ReceivedQuantity * ReleasedQuantity) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        // Each value is added right after its `?` is written, so the list order matches the
        // placeholder positions. The same filter is bound four times, once per branch.
        parameters.add(filter);
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT ReturnDate ");
        query.append("         ,withdrawalreturn.ReturnNo ");
        query.append("         ,withdrawalsummary.DocumentNo ");
        query.append("         ,'RETURN' ");
        // A return is the line price after five successive discounts, times the returned quantity,
        // negated. For example, price 100 with Percentage1 0.1 and the other percentages 0, and
        // quantity 2, gives 100 * 0.9 * 2 * -1 = -180.
        query.append("         ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * withdrawalreturndetail.Quantity * -1) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        parameters.add(filter);
        query.append(" GROUP BY withdrawalreturn.ReturnNo ");
        query.append("UNION ALL ");
        query.append("   SELECT PaymentDate ");
        query.append("         ,paymentsummary.PaymentNo ");
        query.append("         ,paymentsummary.DocumentNo ");
        query.append("         ,CASE WHEN PaymentType = 'M' THEN 'CASH PAYMENT' ELSE 'CHECK PAYMENT' END ");
        // Payments are negated like returns, so they count against the delivery total.
        query.append("         ,SUM(payment.PaidAmount) * -1 ");
        query.append("     FROM paymentsummary ");
        query.append("     JOIN payment ");
        query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = payment.WithdrawalNo ");
        query.append("    WHERE payment.WithdrawalNo = ? ");
        parameters.add(filter);
        query.append(" GROUP BY payment.PaymentNo ");
        query.append("UNION ALL ");
        query.append("   SELECT MemoDate ");
        query.append("         ,memo.MemoNo ");
        // In this branch the CREDIT/DEBIT label falls in the Ref # column and the memo text in
        // Details. With no GROUP BY, each withdrawal line tied to a memo gives its own row.
        query.append("         ,CASE WHEN LEFT(memo.MemoNo, 1) = 'C' THEN 'CREDIT' ELSE 'DEBIT' END ");
        query.append("         ,withdrawal.Memo ");
        query.append("         ,withdrawal.Amount ");
        query.append("     FROM memo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        parameters.add(filter);
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
        // Columns are addressed by their position in the union: 0 is the date, 4 the amount, 3 the
        // details and 1 the transaction number.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());

        table.getColumnModel().getColumn(3).setPreferredWidth(350);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);

        // A picked row returns its column 1 value, which is the withdrawal, return, payment or
        // memo number, instead of the default column 0 date.
        setPrimaryKeyIndex(1);
    }

}

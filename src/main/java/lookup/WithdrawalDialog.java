/*
 * Lists delivery line items as Withdrawal lookups in one of two modes chosen by isPayment. Payment
 * mode shows active documents that still have an unpaid amount, and the other mode shows every
 * line except those in the DISCOUNT item group. Optional customer, site and filter clauses narrow
 * either mode.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

public class WithdrawalDialog extends LookupDialog {

    boolean isPayment;

    public WithdrawalDialog(Frame parent, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        this.isPayment = isPayment;
        setTitle("DR List");

        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",withdrawalsummary.DocumentNo 'DR #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",BatchNo 'Batch' ");
        query.append(",withdrawal.ReceivedQuantity 'Quantity' ");
        query.append(",withdrawal.Price ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        // The LEFT JOIN keeps lines that have no matching receiving.
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        // 1 = 1 lets each optional clause start with AND.
        query.append("WHERE 1 = 1 ");
        
        if (customerCode != null) {
            query.append("AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(customerCode);
        }
        
        if (isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            // <> 0 keeps both under-paid and over-paid lines, so amount 100 paid 100 is dropped
            // while paid 120 is kept.
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");
        } else {
            query.append("AND item.ItemGroupCode <> 'DISCOUNT' ");
        }
        
        if (siteCode != null) {
            // Parameters are added in the same order as their ? marks, customer first and then
            // site.
            query.append("AND withdrawalsummary.SiteCode = ? ");
            parameters.add(siteCode);
        }
        
        if (filter != null) {
            // The filter comes after both mode clauses and before ORDER BY, so it must be a WHERE
            // continuation.
            query.append(filter);
        }
        
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Withdrawal.class;
    }

    @Override
    protected void format() {
        // Column 0 holds the ID and is squeezed to 20 pixels, and columns 5 to 7 are Quantity,
        // Price and Amount.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(130);
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);
        table.getColumnModel().getColumn(4).setPreferredWidth(200);
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
    }
}

/*
 * Totals the unpaid amount per receiving number for choosing receivings to pay, optionally for one
 * supplier, as Receivingsummary lookups. Line-level rows are joined to their summary and supplier,
 * filtered, and then grouped so each receiving number yields one row.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogForPayment extends LookupDialog {
    public ReceivingsummaryDialogForPayment(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT receiving.ReceivingNo 'System #'");
        query.append(",receivingsummary.ReceiptNo 'Receipt #'");
        query.append(",SupplierName AS 'Supplier' ");
        query.append(",ActualReceivedDate 'Date' ");
        // The sum runs over every line of one receiving number, so lines of 100 paid 40 and 50
        // paid 50 give 60.
        query.append(",SUM(Amount - PaidAmount) 'Balance' ");
        
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN supplier ");
        query.append("ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE 1 = 1 ");

        if (supplierCode != null) {
            // Only when a supplier is given are lines with 0.01 or less unpaid dropped before
            // summing; without one, fully paid receivings can still show a zero balance.
            query.append("AND receivingsummary.SupplierCode = '").append(supplierCode).append("' ");
            query.append("AND Amount - PaidAmount > 0.01 ");
        }
        
        if (filter != null) {
            // The filter goes in before GROUP BY, so it limits the lines summed rather than the
            // totals.
            query.append(filter);
        }

        query.append(" GROUP BY receiving.ReceivingNo ");
        query.append(" ORDER BY ItemDesc");
        
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}

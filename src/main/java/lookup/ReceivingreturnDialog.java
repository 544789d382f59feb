/*
 * Lists return detail lines, optionally for one supplier, with the unpaid balance of the receiving
 * line each detail points to. No grouping is done, so a return number appears once for each of its
 * detail lines.
 */
package lookup;

import entity.Receivingreturndetail;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingreturnDialog extends LookupDialog {
    public ReceivingreturnDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Return List");
        
        query.append("  SELECT receivingreturndetail.ReturnNo 'System #' ");
        query.append("        ,ReturnDate 'Date' ");
        query.append("        ,receiving.Amount - receiving.PaidAmount 'Balance' ");
        query.append("    FROM receivingreturndetail ");
        query.append("    JOIN receivingreturn ");
        query.append("      ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo ");
        query.append("    JOIN receiving ");
        query.append("      ON receiving.ReceivingID = receivingreturndetail.ReceivingID ");
        // 1=1 lets each optional clause start with AND.
        query.append("   WHERE 1=1 ");
        
        if (supplierCode != null) {
            // Doubling single quotes keeps the code inside the quoted literal, so a code A'B is
            // written as 'A''B'.
            query.append("     AND receivingreturn.SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        }
        
        if (filter != null) {
            query.append(filter);
        }
        
        entityClass = Receivingreturndetail.class;
    }

    @Override
    protected void format() {
        // Column 2 is Balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}

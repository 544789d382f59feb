/*
 * Lists receiving summaries with status 'N' for the sites of one area, oldest received date first,
 * as Receivingsummary lookups. The area is matched through the site join, so a summary whose site
 * code has no site row is left out.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog {
    public ReceivingsummaryDialog(Frame parent, String areaCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        
        query.append("  SELECT ReceivingNo 'System #' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("    JOIN site ");
        query.append("      ON receivingsummary.SiteCode = site.SiteCode ");
        query.append("   WHERE receivingsummary.Status = 'N' ");
        // The area code is written straight into the quoted literal rather than bound as a
        // parameter.
        query.append("     AND site.AreaCode = '").append(areaCode).append("' ");
        query.append("ORDER BY ActualReceivedDate ");
        
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        // Column 3 is the received Date and column 1 the Supplier.
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
    }
}

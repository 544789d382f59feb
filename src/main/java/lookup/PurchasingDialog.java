/*
 * Lists open purchase order lines, with the quantity still to be received, for active orders.
 * Supplier and site filters are optional and each is bound as a parameter only when given. A
 * picked row returns its PurchasingID from column 0.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Purchasing List");

        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // The balance is the quantity still outstanding: 10 ordered and 4 received gives 6.
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN site ");
        query.append("ON purchasingsummary.SiteCode = site.SiteCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        if (supplierCode != null) {
            query.append("AND SupplierCode = ? ");
            // Each optional value is added together with its condition, so the parameters stay in
            // placeholder order whichever of the two are present.
            parameters.add(supplierCode);
        }
        if (siteCode != null) {
            query.append("AND purchasingsummary.SiteCode = ? ");
            parameters.add(siteCode);
        }
        // Lines already fully received, where the balance is 0 or less, are left out.
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // Column 0 holds the ID that is returned on a pick. It is squeezed to 5 pixels so it takes
        // almost no room while staying available.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        // Column 6 is the Balance column.
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }

}

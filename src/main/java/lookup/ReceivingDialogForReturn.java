/*
 * Lists receiving lines that still have quantity left to return, as lookups of Receiving entities.
 * The constructor builds one SQL text in the inherited query buffer and adds each optional value
 * to parameters as its clause is written. format then sizes the columns of the resulting table and
 * sets their renderers.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialogForReturn extends LookupDialog {
    public ReceivingDialogForReturn(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT ReceivingID 'ID'");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",BatchNo 'BatchNo' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // Remaining quantity is received minus issued, so received 10 and issued 7.5 shows 2.5.
        query.append(",ReceivedQuantity - IssuedQuantity 'Quantity' ");
        query.append(",CustomerName 'Customer' ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // The LEFT JOIN keeps lines that have no customer, and their Customer column comes back
        // null.
        query.append("LEFT JOIN customer ");
        query.append("ON customer.CustomerCode = receiving.CustomerCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // The 0.01 floor drops lines whose remainder is zero or only a rounding residue such as
        // 0.004.
        query.append("AND ReceivedQuantity - IssuedQuantity > 0.01 ");
        
        // The filter text is spliced in raw after the fixed conditions, so it must read as a
        // continuation, for example a leading AND clause.
        if (filter != null) {
            query.append(filter);
        }
        
        // Each ? is paired with the value added to parameters at the same point, so adding site
        // before customer keeps marks and values in the same order.
        if (siteCode != null) {
            query.append(" AND receivingsummary.SiteCode = ? ");
            parameters.add(siteCode);
        }
        
        if (customerCode != null) {
            // Lines with no customer stay visible whatever customer is given.
            query.append(" AND (receiving.CustomerCode IS NULL OR receiving.CustomerCode = ?) ");
            parameters.add(customerCode);
        }
        
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(4).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setMaxWidth(90);
        // Column 5 is the remaining Quantity, shown through the amount renderer.
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}

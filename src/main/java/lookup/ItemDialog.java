/*
 * Lists items with their brand, category, description and specs, optionally narrowed by item group
 * or by a raw SQL condition. When a site argument is given, it adds an Available column holding
 * summed received minus issued stock per item. The filter string decides which conditions are
 * added, and `format` checks the column count to find out whether the stock column exists.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class ItemDialog extends LookupDialog {

    public ItemDialog(Frame parent, String filter, EntityManager entityManager) {
        // Passing a null site leaves out the Available column and the receiving joins.
        this(parent, null, filter, entityManager);
    }

    public ItemDialog(Frame parent, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        // With caching off, `loadData` always runs this query and never reuses a stored result
        // set.
        bCache = false;

        setTitle("Item List");

        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",BrandName 'Brand' ");
        query.append(",ItemGroupDesc 'Category' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        if (site != null) {
            // Only whether site is null matters; its value never enters the query. The sum runs
            // over every receiving row joined to the item, and the GROUP BY added later folds
            // these into one row per item.
            query.append(",SUM(ReceivedQuantity - IssuedQuantity) 'Available' ");
        }
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("JOIN brand ");
        query.append("ON brand.BrandCode = item.Type ");
        if (site != null) {
            query.append("LEFT JOIN receiving ");
            query.append("ON receiving.ItemCode = item.ItemCode ");
            query.append("LEFT JOIN receivingsummary ");
            query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
            query.append("AND (receivingsummary.Status IS NULL OR receivingsummary.Status = 'A') ");
        }
        // `1 = 1` lets every optional condition below begin with AND.
        query.append("WHERE 1 = 1 ");
        // A filter starting with "RETURN" drops the active-status condition and adds no group
        // condition. A null filter keeps active items of every group.
        if (filter == null || !filter.startsWith("RETURN")) {
            query.append("AND item.Status = 'A' ");
        }
        if (filter != null) {
            if (filter.startsWith("AND")) {
                // A filter starting with "AND" is spliced in as SQL text, after the status
                // condition and before any GROUP BY.
                query.append(filter);
            } else if (!filter.startsWith("RETURN")) {
                // Any other filter is taken as an item group code and bound as the query's only
                // parameter.
                query.append("AND item.ItemGroupCode = ? ");
                parameters.add(filter);
            }
        }
        if (site != null) {
            query.append("GROUP BY item.ItemCode ");
        }
        query.append(" ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(30);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);

        // Six columns exist only when a site was given: the five base columns plus Available at
        // index 5.
        if (table.getColumnModel().getColumnCount() == 6) {
            table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
            table.getColumnModel().getColumn(5).setMaxWidth(80);
        }
    }

}

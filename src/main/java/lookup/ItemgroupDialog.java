/*
 * Lists active item groups with their code, description, series and inventory flag, optionally
 * narrowed by a raw SQL condition appended to the WHERE clause.
 */
package lookup;

import entity.Itemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.InventoryRenderer;

public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Item Group List");

        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append(",SeriesCode 'Series' ");
        query.append(",Inventory 'Is Inventory' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            // The filter is appended straight after `Status = 'A' `, so it has to begin with AND
            // to form valid SQL.
            query.append(filter);
        }

        entityClass = Itemgroup.class;
    }

    @Override
    protected void format() {
        // Column 3 holds the Inventory value.
        table.getColumnModel().getColumn(3).setCellRenderer(new InventoryRenderer());
    }

}

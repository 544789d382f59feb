/*
 * Shows a cell as the label returned by InventoryConverter's convertForward; when that is null, it
 * falls back to the raw value's text, or an empty cell for null.
 */
package renderer;

import converter.InventoryConverter;

import javax.swing.table.DefaultTableCellRenderer;

public class InventoryRenderer extends DefaultTableCellRenderer {

    private final InventoryConverter converter = new InventoryConverter();

    @Override
    protected void setValue(Object value) {
        Object label = converter.convertForward(value);
        if (label != null) {
            setText(label.toString());
        } else {
            setText(value == null ? "" : value.toString());
        }
    }

}

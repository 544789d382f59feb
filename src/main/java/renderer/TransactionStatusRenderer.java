/*
 * Shows a cell as TransactionStatusConverter's convertForward label; a null label falls back to
 * the value's own text, and a null value shows an empty cell.
 */
package renderer;

import converter.TransactionStatusConverter;

import javax.swing.table.DefaultTableCellRenderer;

public class TransactionStatusRenderer extends DefaultTableCellRenderer {

    private final TransactionStatusConverter converter = new TransactionStatusConverter();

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

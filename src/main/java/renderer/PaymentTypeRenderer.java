/*
 * Shows a table cell as the label PaymentTypeConverter gives for its value.
 */
package renderer;

import converter.PaymentTypeConverter;

import javax.swing.table.DefaultTableCellRenderer;

public class PaymentTypeRenderer extends DefaultTableCellRenderer {

    private final PaymentTypeConverter converter = new PaymentTypeConverter();

    @Override
    protected void setValue(Object value) {
        // When the converter yields null, the raw value's text is shown instead, or blank for
        // null.
        Object label = converter.convertForward(value);
        if (label != null) {
            setText(label.toString());
        } else {
            setText(value == null ? "" : value.toString());
        }
    }

}

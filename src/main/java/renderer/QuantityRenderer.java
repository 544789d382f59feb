/*
 * Right-aligns table cells and shows numbers with thousands separators and at most two decimals.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class QuantityRenderer extends DefaultTableCellRenderer {

    /**
     * For example, 16.0 shows as 16, 2.5 as 2.5 and 1234.567 as 1,234.57.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public QuantityRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(value));
        } else {
            // Non-numbers use toString; null shows blank.
            setText(value == null ? "" : value.toString());
        }
    }

}

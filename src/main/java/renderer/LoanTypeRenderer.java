/*
 * Replaces the loan codes V, S and P with Vale, SSS and Pagibig; any other value shows its own
 * text, and null shows an empty cell.
 */
package renderer;

import javax.swing.table.DefaultTableCellRenderer;

public class LoanTypeRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        String text = value == null ? "" : value.toString();
        switch (text) {
            case "V":
                text = "Vale";
                break;
            case "S":
                text = "SSS";
                break;
            case "P":
                text = "Pagibig";
                break;
            default:
                break;
        }
        setText(text);
    }

}

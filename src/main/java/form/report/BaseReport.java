package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * Base of the report screens: a result table that can be copied to the clipboard.
 */
public class BaseReport extends BaseForm {

    /** Copies the header and the visible rows of the base table, in view order and tab separated. */
    protected void copyToClipboard() {
        JTable table = getBaseTable();
        if (table == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        StringBuilder sb = new StringBuilder();
        for (int column = 0; column < table.getColumnCount(); column++) {
            sb.append(column == 0 ? "" : "\t").append(table.getColumnName(column));
        }
        sb.append("\n");
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column);
                sb.append(column == 0 ? "" : "\t");
                sb.append(value == null ? "" : value instanceof Date ? format.format((Date) value) : value.toString());
            }
            sb.append("\n");
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }
}

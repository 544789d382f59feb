package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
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

    /** Shows in field the sum of a numeric column over the rows the base table shows. */
    protected void showTotal(JFormattedTextField field, int column) {
        double total = 0;
        for (int row = 0; row < getBaseTable().getRowCount(); row++) {
            Object value = getBaseTable().getValueAt(row, column);
            if (value instanceof Number) {
                total += ((Number) value).doubleValue();
            }
        }
        field.setValue(total);
    }

    /** Quotes a value as a SQL string literal. */
    protected static String sqlText(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /** Appends the bounds of a date range on column; a missing bound leaves that side open. */
    protected static void appendDateRange(StringBuilder sb, String column, Date from, Date to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (from != null) {
            sb.append("  AND DATE(").append(column).append(") >= '").append(format.format(from)).append("' ");
        }
        if (to != null) {
            sb.append("  AND DATE(").append(column).append(") <= '").append(format.format(to)).append("' ");
        }
    }
}

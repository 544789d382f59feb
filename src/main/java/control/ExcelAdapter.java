/*
 * Adds spreadsheet-style clipboard exchange to a JTable. The constructor binds Ctrl+C and Ctrl+V
 * in the table's focused input map to two actions that call copy and paste. copy writes the
 * selected block to the system clipboard as tab-separated lines. paste reads clipboard text and
 * writes it cell by cell, starting at the selected cell, converting each piece to the column's
 * class through convert.
 */
package control;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Ctrl+C copies the selected cells of a table as tab separated text; Ctrl+V pastes such text into its editable cells.
 */
public class ExcelAdapter {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        // WHEN_FOCUSED bindings fire only while the table itself has focus. The action names link
        // these key strokes to the actions registered in the action map below.
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "excelCopy");
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "excelPaste");
        table.getActionMap().put("excelCopy", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copy();
            }
        });
        table.getActionMap().put("excelPaste", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                paste();
            }
        });
    }

    private void copy() {
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        // When column selection is off, every column of each selected row is copied instead of the
        // columns the selection reports.
        if (!table.getColumnSelectionAllowed()) {
            columns = new int[table.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = i;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int row : rows) {
            for (int i = 0; i < columns.length; i++) {
                Object value = table.getValueAt(row, columns[i]);
                // Cells are joined by tabs and null becomes empty, so a row holding 5, null and x
                // yields 5, tab, tab, x. Each row then ends with a newline.
                sb.append(i > 0 ? "\t" : "").append(value == null ? "" : value.toString());
            }
            sb.append("\n");
        }
        StringSelection selection = new StringSelection(sb.toString());
        // The selection is passed as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    private void paste() {
        int startRow = table.getSelectedRow();
        int startColumn = table.getSelectedColumn();
        // Nothing is pasted when there is no selected anchor cell.
        if (startRow < 0 || startColumn < 0) {
            return;
        }
        String text;
        try {
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            return;
        }
        // Lines are split on LF or CRLF. A trailing newline yields no empty last line, because
        // split without a limit drops trailing empty strings.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
            // The limit of -1 keeps trailing empty cells so that column positions stay aligned.
            // Lines and cells beyond the table's edges are dropped by the loop bounds.
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && startColumn + j < table.getColumnCount(); j++) {
                int row = startRow + i;
                int column = startColumn + j;
                // Read-only cells are skipped, and values that cannot be converted leave the cell
                // unchanged.
                if (table.isCellEditable(row, column)) {
                    Object value = convert(cells[j].trim(), table.getColumnClass(column));
                    if (value != null) {
                        table.setValueAt(value, row, column);
                    }
                }
            }
        }
    }

    /**
     * Maps pasted text to the column class. String and Object columns take the text as is, and
     * classes that are not numbers give null. Numbers are parsed as a BigDecimal after commas are
     * removed, then narrowed to the column's boxed type; any other Number subclass receives the
     * BigDecimal itself. For an Integer column, 1,234.9 becomes 1234, because intValue drops the
     * fraction.
     */
    private static Object convert(String text, Class type) {
        if (type == String.class || type == Object.class) {
            return text;
        }
        if (!Number.class.isAssignableFrom(type)) {
            return null;
        }
        try {
            BigDecimal number = new BigDecimal(text.replace(",", ""));
            if (type == Double.class) {
                return number.doubleValue();
            } else if (type == Integer.class) {
                return number.intValue();
            } else if (type == Short.class) {
                return number.shortValue();
            } else if (type == Long.class) {
                return number.longValue();
            } else if (type == Float.class) {
                return number.floatValue();
            }
            return number;
        } catch (NumberFormatException ex) {
            // Text that does not parse, including an empty cell, gives null, so the cell is left
            // alone.
            return null;
        }
    }

}

/*
 * A table cell editor that shows a single JDateChooser in MM/dd/yyyy form. It loads the cell's
 * Date into the chooser when editing starts and returns the chooser's date when editing stops.
 */
package editor;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a java.util.Date cell with a JDateChooser.
 */
public class DateEditor extends AbstractCellEditor implements TableCellEditor {

    private final JDateChooser dateChooser = new JDateChooser();

    public DateEditor() {
        dateChooser.setDateFormatString("MM/dd/yyyy");
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Values that are not a Date, including null, start the chooser empty.
        dateChooser.setDate(value instanceof Date ? (Date) value : null);
        return dateChooser;
    }

    @Override
    public Object getCellEditorValue() {
        return dateChooser.getDate();
    }

    @Override
    public boolean isCellEditable(EventObject evt) {
        if (evt instanceof MouseEvent) {
            // Mouse edits need a double click, while keyboard and other events start editing at
            // once.
            return ((MouseEvent) evt).getClickCount() >= 2;
        }
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // Firing an action with a null event before stopping gives the chooser's text editor a
        // chance to apply typed text before the value is read.
        if (dateChooser.getDateEditor() instanceof ActionListener) {
            ((ActionListener) dateChooser.getDateEditor()).actionPerformed(null);
        }
        return super.stopCellEditing();
    }

}

/*
 * Cell editor for numeric columns, built on a JFormattedTextField whose formatter parses and shows
 * Double values with the given DecimalFormat pattern. Editing starts with the cell's number and
 * remembers the text first shown. stopCellEditing commits only text that is changed and not blank,
 * and blocks the stop with a beep on a parse error. Blank text becomes 0.0 through
 * getCellEditorValue.
 */
package editor;

import java.awt.Component;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Edits a Double cell with the given number pattern; an empty cell gives 0.0.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final JFormattedTextField field;
    private String startText;

    public DoubleEditor(String pattern) {
        super(new JFormattedTextField());
        field = (JFormattedTextField) getComponent();
        NumberFormatter formatter = new NumberFormatter(new DecimalFormat(pattern));
        formatter.setValueClass(Double.class);
        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        // PERSIST keeps the typed text on focus loss without committing it, so the commit happens
        // in stopCellEditing.
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setValue(value instanceof Number ? ((Number) value).doubleValue() : null);
        // The text as first shown, used later to skip parsing when the user changed nothing.
        startText = field.getText();
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        // A null value, as after the field is cleared, is returned as 0.0.
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    @Override
    public boolean stopCellEditing() {
        if (field.getText().trim().isEmpty()) {
            field.setValue(null);
        } else if (!field.getText().equals(startText)) {
            try {
                field.commitEdit();
            } catch (ParseException ex) {
                Toolkit.getDefaultToolkit().beep();
                field.selectAll();
                // Returning false keeps the editor open, with the bad text selected for
                // correction.
                return false;
            }
        }
        return super.stopCellEditing();
    }

}

/*
 * A JTable that cannot be edited and is filled from a JDBC ResultSet. loadResultSet reads column
 * labels and class names from the metadata, copies every row into a fresh ResultSetTableModel, can
 * close the result set and its statement, and then installs the model. getFilteredModel copies the
 * rows the view currently shows into another such model. The nested model reports a class for each
 * column and widens a column to Object when a value does not match.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A read-only table showing the rows of a JDBC ResultSet; its columns are named after the SQL labels.
 */
public class ResultSetTable extends JTable {

    public ResultSetTable() {
    }

    public void loadResultSet(ResultSet rs) {
        // The one-argument form closes the result set and its statement after reading.
        loadResultSet(rs, true);
    }

    public void loadResultSet(ResultSet rs, boolean close) {
        // A null result set still installs an empty model, which clears the table.
        ResultSetTableModel model = new ResultSetTableModel();
        if (rs != null) {
            try {
                ResultSetMetaData meta = rs.getMetaData();
                int count = meta.getColumnCount();
                Object[] names = new Object[count];
                model.classes = new Class[count];
                for (int i = 0; i < count; i++) {
                    // JDBC columns are 1-based, so model index i reads result column i + 1.
                    names[i] = meta.getColumnLabel(i + 1);
                    model.classes[i] = classForName(meta.getColumnClassName(i + 1));
                }
                // classes is filled before any row is added, so that insertRow's check can compare
                // each value with its column class.
                model.setColumnIdentifiers(names);
                while (rs.next()) {
                    Object[] row = new Object[count];
                    for (int i = 0; i < count; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    model.addRow(row);
                }
                if (close) {
                    // The statement is fetched while the result set is still open, because it is
                    // needed for closing afterwards.
                    Statement statement = rs.getStatement();
                    rs.close();
                    if (statement != null) {
                        statement.close();
                    }
                }
            } catch (SQLException ex) {
                // SQL errors are rethrown unchecked, and the table keeps its previous model
                // because setModel is never reached.
                throw new IllegalStateException(ex.getMessage(), ex);
            }
        }
        setModel(model);
    }

    /**
     * Rows are walked in view order and mapped to model indices, so the copy holds only the rows
     * the current sorter shows, in their displayed order. Columns are copied in model order, not
     * view order.
     */
    public TableModel getFilteredModel() {
        ResultSetTableModel model = new ResultSetTableModel();
        int count = getModel().getColumnCount();
        Object[] names = new Object[count];
        model.classes = new Class[count];
        for (int i = 0; i < count; i++) {
            names[i] = getModel().getColumnName(i);
            model.classes[i] = getModel().getColumnClass(i);
        }
        model.setColumnIdentifiers(names);
        for (int row = 0; row < getRowCount(); row++) {
            int modelRow = convertRowIndexToModel(row);
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                values[i] = getModel().getValueAt(modelRow, i);
            }
            model.addRow(values);
        }
        return model;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Resolves a JDBC class name without initializing the class. Unknown names, and a null name
     * that Class.forName rejects with a runtime exception, fall back to Object.
     */
    private static Class classForName(String name) {
        try {
            return Class.forName(name, false, ResultSetTable.class.getClassLoader());
        } catch (ClassNotFoundException | RuntimeException ex) {
            return Object.class;
        }
    }

    /**
     * Reports the JDBC column classes; a column falls back to Object once it holds a value of another class.
     */
    private static class ResultSetTableModel extends DefaultTableModel {

        /**
         * Column classes by model index. check may replace an entry with Object.
         */
        Class[] classes;

        @Override
        public Class getColumnClass(int column) {
            // A model with no array, or a column beyond the array, reports Object.
            return classes != null && column < classes.length ? classes[column] : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public void insertRow(int row, Vector rowData) {
            // DefaultTableModel's addRow ends up here, so each value of every added row is checked
            // before the row is stored.
            for (int i = 0; rowData != null && i < rowData.size(); i++) {
                check(i, rowData.get(i));
            }
            super.insertRow(row, rowData);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            check(column, value);
            super.setValueAt(value, row, column);
        }

        private void check(int column, Object value) {
            // A non-null value that does not match widens the column class to Object for good. For
            // example, an Integer column that receives a Long value becomes Object, and renderers
            // and sorters then treat it generically.
            if (value != null && classes != null && column < classes.length && !classes[column].isInstance(value)) {
                classes[column] = Object.class;
            }
        }
    }

}

/*
 * Provides a searchable pick list over the rows of an SQL query. A subclass constructor fills
 * `query`, `parameters` and `entityClass` and may override `format`. The caller then calls
 * `loadData`, which runs the query into the table, applies `format` and then the current filter,
 * and afterwards shows the dialog. Typing in the text field narrows the rows. Enter or a
 * double-click stores the chosen row's key column in `primaryKey` and `primaryKeyList` and hides
 * the dialog. Escape hides it with both cleared, so the caller reads the choice after the dialog
 * closes.
 */
package lookup;

import common.LoginInfo;

import control.ResultSetTable;

import entity.Brand;

import form.BaseForm;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog {

    /**
     * Created on the first filter call and reused afterwards.
     */
    private TableRowSorter sorter;
    /**
     * Stays null until a row is chosen, and is reset to null on Escape.
     */
    private Object primaryKey;
    private List<Object> primaryKeyList = new ArrayList();

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }

    private BaseForm baseForm;

    /**
     * When true and a form with a stored result set is present, `loadData` reloads from that
     * result set instead of querying again.
     */
    protected boolean bCache = false;

    /**
     * The view column whose value is returned on a pick. Subclasses change it from `format`.
     */
    private int primaryKeyIndex = 0;

    private EntityManager entityManager;
    protected StringBuilder query = new StringBuilder();
    /**
     * Bound by position: entry i fills placeholder i + 1, so entries must be added in the order
     * their `?` appear in the query.
     */
    protected List<Object> parameters = new ArrayList();
    protected Class entityClass;

    public Class getEntityClass() {
        return entityClass;
    }

    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        initComponents();

        this.entityManager = entityManager;

        // The same listener sits on the dialog, the text field and the table, so Enter and Escape
        // work wherever the focus is.
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);

        // The brand selector stays hidden until `showBrand`. Changing its selection fires this
        // listener, which reapplies the filter with the new brand.
        brandCombo.setVisible(false);
        brandCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                filter();
            }
        });

        textField.requestFocusInWindow();
    }

    public void showBrand() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (Brand brand : LoginInfo.getBrandList()) {
            model.addElement(brand.getBrandName());
        }
        this.brandCombo.setModel(model);
        this.brandCombo.setVisible(true);
        // Setting the row count to the number of brands lets the whole list show without a
        // scrollbar.
        this.brandCombo.setMaximumRowCount(LoginInfo.getBrandList().size());
    }

    public void setFocusTable() {
        this.table.requestFocusInWindow();
    }

    public void setBrand(String brand) {
        this.brandCombo.setSelectedItem(brand);
    }

    public String getBrand() {
        if (this.brandCombo.getSelectedItem() != null) {
            return this.brandCombo.getSelectedItem().toString();
        }

        // Gives an empty string, never null, when nothing is selected.
        return "";
    }

    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                // `getSelectedRow` returns the first selected view row, and `getValueAt` takes
                // view indices. The key therefore comes from the row as shown after filtering and
                // sorting.
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);

                // A fresh list is built for each pick, so keys from an earlier pick never carry
                // over.
                primaryKeyList = new ArrayList();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }


                setVisible(false);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                primaryKey = null;
                primaryKeyList = new ArrayList();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() instanceof JTextField) {
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    // move focus to the table and replay the navigation key there
                    try {
                        // The table takes focus first so that the replayed key moves its
                        // selection. This lets the arrow and page keys browse results straight
                        // from the search field.
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception e) {
                    }
                } else {
                    // Every other key released in the text field reapplies the filter to the new
                    // text.
                    filter();
                }

            } else if (evt.getSource() instanceof JTable) {
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                } else {
                    // Typing while the table has focus sends focus back to the search field, so
                    // the next keys continue the search.
                    textField.requestFocus();
                }
            }
        }
    };

    MouseAdapter mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
            // A double-click on a selected row makes the same pick as Enter.
            if (evt.getClickCount() == 2 && table.getSelectedRow() != -1) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);

                primaryKeyList = new ArrayList();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }

                setVisible(false);
            }
        }
    };

    private void filter() {
        if (this.sorter == null) {
            this.sorter = new TableRowSorter(table.getModel());
        }

        List<String> list = new ArrayList();
        // Search terms are separated by "&". Empty text gives one empty term, whose quoted pattern
        // matches every row.
        list.addAll(Arrays.asList(this.textField.getText().split("&")));
        if (this.brandCombo.isVisible() && this.brandCombo.getSelectedItem() != null) {
            // When the brand selector is shown, its brand is added as one more term that every row
            // must match.
            list.add(this.brandCombo.getSelectedItem().toString());
        }

        List<RowFilter<Object, Object>> andFilters = new ArrayList();
        List<RowFilter<Object, Object>> orFilters = new ArrayList();
        for (String item : list) {
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                    // Each term becomes a case-insensitive literal match tried against each column
                    // whose identifier does not start with "EXCLUDE". For example, "bolt&10mm"
                    // keeps rows in which some column contains "bolt" and some column contains
                    // "10mm".
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(item), j));
                }
            }
            andFilters.add(RowFilter.orFilter(orFilters));
            // `orFilter` copies the list's contents. Clearing the list keeps the next term's OR
            // group from also holding the columns of earlier terms.
            orFilters.clear();
        }

        sorter.setRowFilter(RowFilter.andFilter(andFilters));

        table.setRowSorter(sorter);

        if (table.getRowCount() > 0) {
            // The first visible row is selected, so Enter can pick it without any navigation.
            table.setRowSelectionInterval(0, 0);
        }
    }

    public void loadData() {
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                // Moves the cursor to just before the first row, the position a new result set
                // starts from, so the stored rows load again from the start.
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();

                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException ex) {
            }
        } else {
            boolean closeConnection = false;
            // A transaction is begun only when none is active and is rolled back afterward, so a
            // transaction the caller already has open is left alone.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            Connection conn = entityManager.unwrap(Connection.class);

            try {
                PreparedStatement stmt = conn.prepareStatement(query.toString());
                for (int i = 0; i < parameters.size(); i++) {
                    stmt.setObject(i + 1, parameters.get(i));
                }
                if (bCache && baseForm != null) {
                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    table.loadResultSet(stmt.executeQuery());
                }
            } catch (Exception ex) {
                // A query or binding error is shown to the user in a message box, and the table
                // keeps whatever it held before.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }

        // These run after loading because `format` addresses columns by index, and those columns
        // exist only once the result set is in the table.
        format();
        filter();
    }

    protected void format() {
    }

    private JComboBox brandCombo;
    private JScrollPane jScrollPane1;
    protected ResultSetTable table;
    private JTextField textField;

    private void initComponents() {
        textField = new JTextField();
        jScrollPane1 = new JScrollPane();
        table = new ResultSetTable();
        brandCombo = new JComboBox();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with no rows or columns until `loadData` fills it.
        table.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        brandCombo.setName("brandCombo"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                        .addContainerGap())
        );

        pack();
    }

}

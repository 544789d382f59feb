/*
 * Shows a filterable list of active stock items with their on-hand quantity (received minus
 * issued) and a total of that quantity. The constructor builds the Swing widgets, hands the table,
 * entity manager and filter button to BaseReport, then runs a first filter. Each filter runs
 * loadData, which builds one SQL query from the type, group, description and model inputs and
 * loads the result into the table. It then runs refreshTotal, which sums the Quantity column. The
 * buttons copy the table, print its filtered rows as a PDF report, or open a stock card for the
 * selected item.
 */
package form.report;

import common.ReportLoader;

import control.ResultSetTable;

import converter.ItemTypeConverter;

import entity.Itemgroup;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

public class Inventory extends BaseReport {
  
    /**
     * Column that refreshTotal sums. It is -1 until loadData sets it to 5, the Quantity column, so
     * refreshTotal must not run before loadData has run at least once.
     */
    int totalColIndex = -1;

    private JComboBox brandCombo;
    private JButton copyButton;
    private JTextField descriptionField;
    /**
     * Stays null when Beans reports design time; otherwise it is created from the "PU" persistence
     * unit. It is shared with BaseReport and passed to each StockCardDialog.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private BaseLookup itemGroupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private ButtonGroup meatOrSupplies;
    private JButton printButton;
    private JButton printButton1;
    private ResultSetTable resultTable;
    private JTextField specsField;
    private ButtonGroup summaryOrDetail;
    private JFormattedTextField totalField;
    private JButton viewStockCardButton;

    public Inventory() {
        // Must come first, because the setBase calls below and the combo setup use the widgets it
        // creates.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // The filter button gets no listener in this class; it is handed to BaseReport along with
        // the table and entity manager.
        setBaseFilterButton(filterButton);
        // The combo model comes from ItemTypeConverter, so "All" is appended after its entries and
        // then selected. That makes the first query skip the type condition in loadData.
        brandCombo.addItem("All");
        brandCombo.setSelectedItem("All");
        // Loads the initial unfiltered list and total; the null event is never read by
        // performFilter.
        performFilter(null);
    }

    private void initComponents() {
        // A new EntityManagerFactory is built each time the form is constructed.
        entityManager = Beans.isDesignTime()?null
                :Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new ButtonGroup();
        meatOrSupplies = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        printButton = new JButton();
        filterButton = new JButton();
        totalField = new JFormattedTextField();
        jLabel1 = new JLabel();
        viewStockCardButton = new JButton();
        brandCombo = new JComboBox<>();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        descriptionField = new JTextField();
        jLabel4 = new JLabel();
        specsField = new JTextField();
        jLabel5 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        printButton1 = new JButton();
        jScrollPane1.setName("jScrollPane1");
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable");
        jScrollPane1.setViewportView(resultTable);
        copyButton.setText("Copy");
        copyButton.setName("copyButton");
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });
        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");
        totalField.setEditable(false);
        // The pattern groups thousands and keeps two decimals; for example a total of 1234.5 shows
        // as 1,234.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setName("totalField");
        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1");
        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton");
        viewStockCardButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });
        // brandCombo holds item types: its model comes from ItemTypeConverter, and loadData
        // compares its text with BrandName.
        brandCombo.setModel(new ItemTypeConverter().getModel());
        brandCombo.setName("brandCombo");
        jLabel2.setText("Type:");
        jLabel2.setName("jLabel2");
        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3");
        descriptionField.setName("descriptionField");
        jLabel4.setText("Description:");
        jLabel4.setName("jLabel4");
        specsField.setName("specsField");
        jLabel5.setText("Model:");
        jLabel5.setName("jLabel5");
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField");
        printButton1.setText("Print");
        printButton1.setName("printButton1");
        printButton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                printButton1ActionPerformed(evt);
            }
        });
        // printButton1 sits in its own parallel group, positioned by fixed gaps of 365 across and
        // 217 down rather than in the rows with the other controls.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton))
                            .addComponent(brandCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(56, 56, 56)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(specsField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                        .addGap(148, 148, 148))
                    .addComponent(jScrollPane1))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(365, 365, 365)
                    .addComponent(printButton1)
                    .addContainerGap(373, Short.MAX_VALUE))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(specsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5))
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(copyButton)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(viewStockCardButton))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(217, 217, 217)
                    .addComponent(printButton1)
                    .addContainerGap(217, Short.MAX_VALUE))));
        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Prints only the rows that getFilteredModel returns from the table. A JasperReports
            // failure is shown to the user as a message dialog instead of being thrown.
            ReportLoader.loadReportAsPDF("Inventory", resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void viewStockCardButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when no row is selected, so the button does nothing in that
        // case.
        if (resultTable.getSelectedRow() != -1) {
            // Reads the view row and view column 0, which is the Code column loadData puts first.
            // Both indexes are view indexes, so they stay consistent after the user sorts the
            // table.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            // The constant "01" and the item code are passed unchanged to StockCardDialog,
            // together with this form's entity manager.
            StockCardDialog dialog = new StockCardDialog(null, "01", itemCode, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            // Places the dialog's bottom edge 5 pixels above the button. For example, a button at
            // screen y 600 and a dialog 400 high give y = 600 - 400 - 5 = 195, with x unchanged.
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    private void printButton1ActionPerformed(ActionEvent evt) {
        try {
            // Does the same as printButton: both print buttons send the filtered table model to
            // the "Inventory" report.
            ReportLoader.loadReportAsPDF("Inventory", resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
    
    /**
     * Adds up the Quantity column over the rows the table currently shows; with no rows the total
     * is 0. Each cell is cast to double, so the column must hold numeric values.
     */
    private void refreshTotal() {
        double total = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i ++) {
                total += (double) resultTable.getValueAt(i, totalColIndex);
            }
        }
        totalField.setValue(total);
    }
        
    @Override
    protected void performFilter(ActionEvent evt) {
        // loadData runs first because it sets totalColIndex, which refreshTotal reads.
        loadData();
        refreshTotal();
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes are doubled. For example, Bob's \ box becomes
        // Bob''s \\ box, so the text stays inside the quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Builds and runs one query that lists each item once with its stock quantity. Optional
     * conditions are added only for inputs that are set. The result goes into resultTable, and
     * totalColIndex is set for refreshTotal.
     */
    private void loadData() {
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT item.ItemCode 'Code' ");
        sb.append("         ,BrandName 'Brand' ");
        sb.append("         ,ItemGroupDesc 'Group' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,ItemSpecs 'Specs' ");
        // The LEFT JOINs keep items that have no receiving rows. For those items SUM gives NULL
        // and IFNULL turns it into 0. An item with rows 10 received/0 issued and 0 received/3
        // issued shows 7.
        sb.append("         ,IFNULL(SUM(ReceivedQuantity - IssuedQuantity), 0) 'Quantity' ");
        sb.append("         ,BuyUnit 'Unit' ");
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("LEFT JOIN receiving ");
        sb.append("       ON receiving.ItemCode = item.ItemCode ");
        sb.append("LEFT JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("     JOIN brand ");
        sb.append("       ON brand.BrandCode = item.Type ");
        sb.append("    WHERE Inventory = 2 ");
        sb.append("      AND item.Status = 'A' ");
        // Type filter. The combo's text is matched against BrandName, and the condition is skipped
        // while "All" is selected.
        if (!brandCombo.getSelectedItem().equals("All")) 
            sb.append("  AND BrandName = '")
              .append(escapeSql(brandCombo.getSelectedItem().toString()))
              .append("' ");
        // The group condition is added only after a group has been picked in the lookup. Its code
        // is read from the Itemgroup entity.
        if (itemGroupCodeField.getEntity() != null) 
            sb.append("  AND item.ItemGroupCode = '")
              .append(((Itemgroup) itemGroupCodeField.getEntity()).getItemGroupCode())
              .append("' ");
        // Empty description or model text adds no condition. Otherwise the text is matched
        // anywhere in the field by wrapping it in % wildcards.
        if (!descriptionField.getText().isEmpty()) 
            sb.append("  AND ItemDesc LIKE '%")
              .append(escapeSql(descriptionField.getText()))
              .append("%' ");
        if (!specsField.getText().isEmpty()) 
            sb.append("  AND ItemSpecs LIKE '%")
              .append(escapeSql(specsField.getText()))
              .append("%' ");
        // One row per item code, since the joins can return several receiving rows per item.
        sb.append("GROUP BY item.ItemCode ");
        // Sorts by the second selected column, Brand.
        sb.append("ORDER BY 2 ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Column 5 is Quantity, counted from 0 in the order Code, Brand, Group, Description,
        // Specs, Quantity, Unit. Reordering the SELECT list would need both this index and
        // totalColIndex changed.
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        totalColIndex = 5;
        // Clears the inherited baseSorter field after the table has been reloaded with a new
        // result set.
        baseSorter = null;
    }
    
    @Override
    protected void formLoad() {
        super.formLoad();
    }
}

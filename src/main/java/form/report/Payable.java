/*
 * Builds a per-supplier payables report. On open and on each filter it assembles one SQL query
 * from the supplier lookup and the two date choosers, loads the result into resultTable and fills
 * totalField from the Balance column. The constructor hands the generated widgets to BaseReport
 * through the setBase calls. Running the query, rendering and totalling all go through inherited
 * helpers. Each row sums Amount, PaidAmount and their difference over one supplier's receiving
 * summaries of type RR or Voucher with Status 'A'. Suppliers whose balance is within a cent of
 * zero are left out.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * What the company owes each supplier: the amounts of its approved receiving reports and vouchers, less what was paid.
 */
public class Payable extends BaseReport {

    /**
     * Widgets must exist before they are handed to the base class, so initComponents runs first.
     * The closing performFilter(null) fills the table once with whatever the fields hold at open,
     * before any filter is chosen.
     */
    public Payable() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        performFilter(null);
    }

    private void initComponents() {
        // At design time no persistence unit is opened and the field stays null. At run time each
        // report window creates its own factory and EntityManager from unit PU.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        supplierField = new BaseLookup();
        jLabel3 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel4 = new JLabel();
        toDateField = new JDateChooser();
        copyButton = new JButton();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        jLabel5 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Supplier:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The lookup is limited to suppliers. Its getEntity and getPrimaryKey feed the optional
        // supplier condition in performFilter.
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierField.setName("supplierField"); // NOI18N

        jLabel3.setText("From:");
        jLabel3.setName("jLabel3"); // NOI18N

        fromDateField.setName("fromDateField"); // NOI18N

        jLabel4.setText("To:");
        jLabel4.setName("jLabel4"); // NOI18N

        toDateField.setName("toDateField"); // NOI18N

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        // No action listener is attached here; the button is passed to setBaseFilterButton in the
        // constructor instead.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // Starts with zero rows and zero columns until a result set is loaded into the table.
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Balance:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalField.setEditable(false);
        // Read-only total with thousands grouping and two decimals, e.g. 1234567.5 displays as
        // 1,234,567.50 and -42 as -42.00.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton)))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(copyButton)
                    .addComponent(filterButton)
                    .addComponent(jLabel4)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * The evt argument is not read, so the constructor's null call and a button event build the
     * same query.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The SELECT list fixes the column indices used after loading: 0 Code, 1 Supplier, 2
        // Amount, 3 Paid, 4 Balance.
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT supplier.SupplierCode 'Code' ");
        sb.append("         ,SupplierName 'Supplier' ");
        sb.append("         ,SUM(Amount) 'Amount' ");
        sb.append("         ,SUM(PaidAmount) 'Paid' ");
        sb.append("         ,SUM(Amount - PaidAmount) 'Balance' ");
        sb.append("     FROM receivingsummary ");
        sb.append("     JOIN receiving ");
        sb.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append("     JOIN supplier ");
        sb.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // Only summary rows whose TypeCode is RR or Voucher and whose Status is 'A' count toward a
        // supplier's sums.
        sb.append("    WHERE receivingsummary.TypeCode IN ('RR', 'Voucher') ");
        sb.append("      AND receivingsummary.Status = 'A' ");
        // With no supplier chosen, all suppliers are listed. Otherwise the lookup's primary key
        // passes through sqlText before it is joined into the SQL text.
        if (supplierField.getEntity() != null) {
            sb.append("  AND receivingsummary.SupplierCode = ").append(sqlText(supplierField.getPrimaryKey())).append(" ");
        }
        // Bounds apply to ActualReceivedDate. getDate returns null for an empty chooser, and both
        // values are handed as is to appendDateRange.
        appendDateRange(sb, "ActualReceivedDate", fromDateField.getDate(), toDateField.getDate());
        sb.append(" GROUP BY supplier.SupplierCode ");
        // Drops suppliers whose balance is within a cent of zero either way. A balance of 0.004 is
        // hidden, while an overpaid -5.00 stays and lowers the total.
        sb.append("HAVING ABS(SUM(Amount - PaidAmount)) >= 0.01 ");
        sb.append(" ORDER BY SupplierName ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Columns 2 to 4 (Amount, Paid, Balance) get the money renderer. These indices follow the
        // SELECT list, so reordering it means changing this range and the index passed to
        // showTotal.
        for (int i = 2; i <= 4; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        // Passes column 4, Balance, as the column whose figure goes into totalField.
        showTotal(totalField, 4);
    }

    private JButton copyButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private ResultSetTable resultTable;
    private BaseLookup supplierField;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;
}

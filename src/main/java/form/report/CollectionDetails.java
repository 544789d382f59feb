/*
 * Lists collection payment lines and totals their amounts. performFilter builds a native SQL query
 * over paymentsummary, paymentdetails and customer and adds a condition for each filter that is
 * set: customer, tender, from date and to date. It loads the result into the ResultSetTable, turns
 * the Tender values into display text with paymentTypeConverter, sets the date and amount
 * renderers, and sums the Amount column into totalField. The constructor registers the table,
 * entity manager and Filter button with the base form and runs the filter once. Copy sends the
 * table to the clipboard and Print opens the collection details report.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

/**
 * The approved receivable collections, one row per tender (cash, check or online) with its check and bank.
 */
public class CollectionDetails extends BaseReport {

    /**
     * The order matters: initComponents must create the fields, table, button and entity manager
     * before they are registered with the base form. performFilter runs last, so the first load
     * already sees the "All" tender and the prepared date fields.
     */
    public CollectionDetails() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        // "All" is appended to the model that paymentTypeConverter supplied, then selected.
        tenderCombo.addItem("All");
        tenderCombo.setSelectedItem("All");
        // Both date choosers go through setFieldProperties before the first filter reads their
        // dates.
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // performFilter never reads its event, so null is passed for this first load.
        performFilter(null);
    }

    private void initComponents() {
        // At design time no persistence unit is opened. At run time each report window builds its
        // own factory on the "PU" unit and takes one entity manager from it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        customerField = new BaseLookup();
        jLabel2 = new JLabel();
        tenderCombo = new JComboBox<>();
        jLabel3 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel4 = new JLabel();
        toDateField = new JDateChooser();
        copyButton = new JButton();
        printButton = new JButton();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        jLabel5 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Customer:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        jLabel2.setText("Tender:");
        jLabel2.setName("jLabel2"); // NOI18N

        // The same paymentTypeConverter maps the selected entry back in performFilter and maps
        // each loaded Tender value for display, so the combo and the Tender column share one
        // mapping.
        tenderCombo.setModel(paymentTypeConverter.getModel());
        tenderCombo.setName("tenderCombo"); // NOI18N

        jLabel3.setText("From:");
        jLabel3.setName("jLabel3"); // NOI18N

        fromDateField.setName("fromDateField"); // NOI18N

        jLabel4.setText("To:");
        jLabel4.setName("jLabel4"); // NOI18N

        toDateField.setName("toDateField"); // NOI18N

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        // Copy and Print delegate to private handlers. The Filter button gets no listener in this
        // method; the constructor passes it to setBaseFilterButton instead.
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        // With the row sorter, clicking a header reorders only the view. copyToClipboard and
        // showTotal read rows through the JTable, so they follow the on-screen order.
        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no rows and no columns; it has columns only after performFilter
        // loads a result set.
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Amount:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalField.setEditable(false);
        // The read-only total uses #,##0.00, so a sum of 1234.5 shows as 1,234.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The customer and tender filters sit left of the from and to dates, with the buttons
        // under them. The table takes the spare width and height, and the total is pinned to the
        // trailing edge below it.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addComponent(tenderCombo, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)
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
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(tenderCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(copyButton)
                    .addComponent(printButton)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        // pack sizes the window to the preferred sizes given in the layout, such as the 700 by 314
        // table area.
        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * Only the entity manager is passed to the report, none of the customer, tender or date values
     * on screen. A JRException is shown to the user in a message dialog rather than thrown on.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.showCollectionDetails(entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * This is native SQL, not JPQL, so the names are the database's own and the quoted aliases
     * become the column headers. Each paymentdetails row of a payment gives its own result row, so
     * a payment split over two tenders appears twice.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT paymentsummary.PaymentNo 'Payment #' ");
        sb.append("         ,DocumentNo 'Receipt #' ");
        sb.append("         ,PaymentDate 'Date' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,paymentdetails.PaymentType 'Tender' ");
        sb.append("         ,CheckNo 'Check #' ");
        sb.append("         ,paymentdetails.BankCode 'Bank' ");
        sb.append("         ,paymentdetails.DepositDate 'Deposit Date' ");
        sb.append("         ,Amount ");
        sb.append("     FROM paymentsummary ");
        sb.append("     JOIN paymentdetails ");
        sb.append("       ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = paymentsummary.CustomerCode ");
        // These two literal conditions are always present, so every optional condition below
        // begins with AND.
        sb.append("    WHERE paymentsummary.Type = 'R' ");
        sb.append("      AND paymentsummary.Status = 'A' ");
        // A customer condition is added only when a customer is chosen. Its key goes through
        // sqlText, so a key such as O'B becomes 'O''B' inside the query.
        if (customerField.getEntity() != null) {
            sb.append("  AND paymentsummary.CustomerCode = ").append(sqlText(customerField.getPrimaryKey())).append(" ");
        }
        // A tender condition is added only when convertReverse gives a non-null value for the
        // selected entry; otherwise every tender is listed.
        Object tender = paymentTypeConverter.convertReverse(tenderCombo.getSelectedItem());
        if (tender != null) {
            sb.append("  AND paymentdetails.PaymentType = ").append(sqlText(tender.toString())).append(" ");
        }
        // Both bounds are inclusive and compare DATE(PaymentDate), so the time of day is ignored.
        // A null chooser leaves that side open, and with both null no date condition is added.
        appendDateRange(sb, "PaymentDate", fromDateField.getDate(), toDateField.getDate());
        // Within each date, the lines of one payment stay together in PaymentDetailsID order.
        sb.append(" ORDER BY PaymentDate, paymentsummary.PaymentNo, PaymentDetailsID ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // The loop runs on the model, not the view, so every loaded row is converted whatever the
        // sort. Column 4 is Tender because of its place in the SELECT list, as the dates at 2 and
        // 7 and Amount at 8 are below. Adding or moving a selected column means updating these
        // indices.
        for (int row = 0; row < resultTable.getModel().getRowCount(); row++) {
            resultTable.getModel().setValueAt(paymentTypeConverter.convertForward(resultTable.getModel().getValueAt(row, 4)), row, 4);
        }
        // Date and Deposit Date get the date renderer and Amount gets the amount renderer, again
        // after every load.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        // Sums column 8 over the rows the table currently shows, skipping null or non-numeric
        // cells; amounts of 100 and 250.5 give 350.50.
        showTotal(totalField, 8);
    }

    private JButton copyButton;
    private BaseLookup customerField;
    /**
     * Opened in initComponents, registered through setBaseEntityManager and handed to the printed
     * report.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JButton printButton;
    private ResultSetTable resultTable;
    /**
     * A raw combo holding the converter's entries plus the appended "All".
     */
    private JComboBox tenderCombo;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;
}

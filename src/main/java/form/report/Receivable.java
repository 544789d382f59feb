/*
 * Lists each open receivable document per customer, covering counters and approved delivery
 * receipts not yet placed on a counter, filtered by customer, customer type and date, with the
 * Balance column summed below the table. OPEN_DOCUMENTS supplies both kinds as one derived table,
 * which performFilter joins to customer. The constructor wires the table, entity manager and
 * Filter button into BaseReport and runs the first filter. The selected row drives the other
 * actions: Print sends its customer code and the current dates to ReportLoader, and View Details
 * reads its transaction number and Details value to choose which dialog to open.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import converter.CustomerTypeConverter;

import java.awt.Point;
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
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.CounterDialog;
import lookup.DeliveryReceiptDetailsDialog;
import lookup.LookupDialog;

/**
 * What customers owe, document by document: counters and the approved delivery receipts not yet on a counter,
 * with their balances. A receipt's history opens in DeliveryReceiptDetailsDialog, a counter in CounterDialog;
 * Print shows the customer's statement.
 */
public class Receivable extends BaseReport {

    /** The customers' open documents as a derived table "document" (CustomerCode, TransactionNo, ..., Balance). */
    static final String OPEN_DOCUMENTS
            = "(SELECT CustomerCode "
            + "       ,CounterNo TransactionNo "
            + "       ,DocumentNo "
            + "       ,CounterDate TransactionDate "
            + "       ,'COUNTER' Details "
            + "       ,Amount - IFNULL(Discount, 0) Amount "
            + "       ,PaidAmount "
            + "       ,Amount - PaidAmount - IFNULL(Discount, 0) Balance "
            + "   FROM counter "
            + "UNION ALL "
            + " SELECT CustomerCode "
            + "       ,withdrawalsummary.WithdrawalNo "
            + "       ,DocumentNo "
            + "       ,DeliveryDate "
            + "       ,'DELIVERY' "
            + "       ,SUM(Amount) "
            + "       ,SUM(PaidAmount) "
            + "       ,SUM(Amount - PaidAmount) "
            + "   FROM withdrawalsummary "
            + "   JOIN withdrawal "
            + "     ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo "
            + "  WHERE withdrawalsummary.TypeCode = 'DR' "
            + "    AND withdrawalsummary.Status = 'A' "
            + "    AND CounterNo IS NULL "
            + "  GROUP BY withdrawalsummary.WithdrawalNo) document ";

    /**
     * initComponents must come first, because the setBase calls pass on fields it creates.
     */
    public Receivable() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        // The "All" entry is added to the customer-type model and selected before the first
        // filter; if convertReverse returns null for the selection, the type is left unfiltered.
        typeCombo.addItem("All");
        typeCombo.setSelectedItem("All");
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // The first query runs only after the base class has the table, entity manager and Filter
        // button.
        performFilter(null);
    }

    private void initComponents() {
        // Opens no persistence unit in design mode, leaving entityManager null; at run time it
        // creates a factory from "PU" and one entity manager for this form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        customerField = new BaseLookup();
        jLabel2 = new JLabel();
        typeCombo = new JComboBox<>();
        jLabel3 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel4 = new JLabel();
        toDateField = new JDateChooser();
        copyButton = new JButton();
        printButton = new JButton();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        viewDetailsButton = new JButton();
        jLabel5 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Customer:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Lookup restricted to customers; its primary key becomes the customer condition in
        // performFilter.
        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        jLabel2.setText("Type:");
        jLabel2.setName("jLabel2"); // NOI18N

        // The items come from CustomerTypeConverter, which performFilter also uses to map the
        // selection back.
        typeCombo.setModel(new CustomerTypeConverter().getModel());
        typeCombo.setName("typeCombo"); // NOI18N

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

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // Filter gets no listener here; it reaches the base class through setBaseFilterButton.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        // View Details shares the bottom row with the total, and the dialog it opens is placed
        // just above this button.
        viewDetailsButton.setMnemonic('V');
        viewDetailsButton.setText("View Details");
        viewDetailsButton.setName("viewDetailsButton"); // NOI18N
        viewDetailsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                viewDetailsButtonActionPerformed(evt);
            }
        });

        jLabel5.setText("Total Balance:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Read-only; the pattern shows 1234.5 as 1,234.50.
        totalField.setEditable(false);
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Filter labels are right-aligned beside 260-pixel fields, with Copy, Print and Filter
        // under them, and the From/To choosers sit 30 pixels to the right at 130 pixels. On the
        // bottom row a stretching gap keeps View Details at the left and pushes the total to the
        // right edge.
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
                            .addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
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
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(viewDetailsButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()));
        // Field rows, then the three buttons, then the table, which absorbs extra height above 314
        // pixels, then View Details level with the total.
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
                    .addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(viewDetailsButton)
                    .addComponent(jLabel5)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * Prints the statement for the customer code in column 0 of the selected row, over the same
     * From and To dates the filter uses; nothing happens when no row is selected.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        if (resultTable.getSelectedRow() != -1) {
            String customerCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            ReportLoader.showStatementOfAccount(customerCode, fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }

    /**
     * Reads the transaction number from column 2 and the Details value from column 5 of the
     * selected row, where Details is "COUNTER" for counters and "DELIVERY" for receipts; nothing
     * happens without a selection.
     */
    private void viewDetailsButtonActionPerformed(ActionEvent evt) {
        if (resultTable.getSelectedRow() != -1) {
            String transactionNo = resultTable.getValueAt(resultTable.getSelectedRow(), 2).toString();
            // A counter opens in CounterDialog, narrowed by an extra condition on CounterNo; any
            // other value opens DeliveryReceiptDetailsDialog for that number. Because equals is
            // called on the literal, a null cell picks the receipt dialog.
            LookupDialog dialog = "COUNTER".equals(resultTable.getValueAt(resultTable.getSelectedRow(), 5))
                    ? new CounterDialog(null, null, "AND counter.CounterNo = " + sqlText(transactionNo) + " ", entityManager)
                    : new DeliveryReceiptDetailsDialog(null, transactionNo, entityManager);
            // Places the dialog so its bottom edge sits 5 pixels above the button: a button at
            // screen y 600 and a dialog 300 high put the dialog's top at 295 and its bottom at
            // 595.
            Point p = viewDetailsButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Rows are loaded before the dialog is shown.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * Rebuilds the query from the current fields on each call. Columns come out as Code 0,
     * Customer 1, Transaction # 2, Document # 3, Date 4, Details 5, Amount 6, Paid 7 and Balance
     * 8, and the Print and View Details handlers read cells by these indexes, so reordering the
     * SELECT means updating them too.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT customer.CustomerCode 'Code' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,TransactionNo 'Transaction #' ");
        sb.append("         ,DocumentNo 'Document #' ");
        sb.append("         ,TransactionDate 'Date' ");
        sb.append("         ,Details ");
        sb.append("         ,Amount ");
        sb.append("         ,PaidAmount 'Paid' ");
        sb.append("         ,Balance ");
        // The derived table stacks counters and delivery receipts with UNION ALL, and its column
        // names come from the counter SELECT. A counter's Amount is net of its discount, with a
        // missing discount counting as 0: Amount 1000, Discount 50 and Paid 200 give Amount 950
        // and Balance 750. Each DR with status A and no CounterNo becomes one row per
        // WithdrawalNo, with its lines' Amount, PaidAmount and Amount - PaidAmount summed.
        sb.append("     FROM ").append(OPEN_DOCUMENTS);
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = document.CustomerCode ");
        // Keeps documents whose balance is at least 0.01 in either direction, so a balance of
        // 0.004 drops out while an overpayment of -5.00 stays.
        sb.append("    WHERE ABS(Balance) >= 0.01 ");
        // Added only when the lookup holds an entity; the key passes through sqlText first.
        if (customerField.getEntity() != null) {
            sb.append("  AND customer.CustomerCode = ").append(sqlText(customerField.getPrimaryKey())).append(" ");
        }
        // A fresh converter maps the selected entry back to a customer type; a null result adds no
        // condition.
        Object type = new CustomerTypeConverter().convertReverse(typeCombo.getSelectedItem());
        if (type != null) {
            sb.append("  AND customer.Type = ").append(sqlText(type.toString())).append(" ");
        }
        // Counters and receipts are both dated through TransactionDate, so one From/To range
        // filters both kinds.
        appendDateRange(sb, "TransactionDate", fromDateField.getDate(), toDateField.getDate());
        // Keeps each customer's documents together, oldest first, with the transaction number
        // breaking ties on the same date.
        sb.append(" ORDER BY CustomerName, TransactionDate, TransactionNo ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers go on the columns each load produces: dateRenderer on Date (4), and
        // amountRenderer on Amount, Paid and Balance (6 to 8).
        resultTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        for (int i = 6; i <= 8; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        // Column 8 is Balance, so the total field shows what showTotal derives from the balances.
        showTotal(totalField, 8);
    }

    private JButton copyButton;
    private BaseLookup customerField;
    /**
     * Handed to the base class, and also passed to ReportLoader and to both detail dialogs.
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
    private JDateChooser toDateField;
    private JFormattedTextField totalField;
    private JComboBox typeCombo;
    /**
     * Its screen position anchors where the detail dialog opens.
     */
    private JButton viewDetailsButton;
}

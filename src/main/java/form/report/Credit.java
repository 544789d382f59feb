/*
 * Lists customers whose summed open balance is above a credit limit and totals those balances.
 * performFilter reads the limit from creditLimitField and builds a native SQL query that sums
 * Balance per customer over the Receivable.OPEN_DOCUMENTS source, joined to customer and brand. It
 * adds optional customer and type conditions, keeps only groups above the limit, loads the rows
 * into the ResultSetTable, then sets amount renderers and totals the Balance column. The
 * constructor registers the table, entity manager and Filter button with the base form, adds an
 * "All" type entry and runs the filter once with the limit at zero. Copy sends the table to the
 * clipboard.
 */
package form.report;

import control.ResultSetTable;

import converter.CustomerTypeConverter;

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
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * Each customer's open balance (counters and approved delivery receipts not yet on a counter) against a credit
 * limit: only the customers whose balance is above the limit entered are listed, with the amount over it.
 */
public class Credit extends BaseReport {

    /**
     * Components come first, then registration with the base form, then the first load. The type
     * combo gets its "All" entry before performFilter runs.
     */
    public Credit() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        typeCombo.addItem("All");
        typeCombo.setSelectedItem("All");
        performFilter(null);
    }

    private void initComponents() {
        // At design time no entity manager is made. At run time this window builds its own factory
        // on the "PU" unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        customerField = new BaseLookup();
        jLabel2 = new JLabel();
        typeCombo = new JComboBox<>();
        jLabel3 = new JLabel();
        creditLimitField = new JFormattedTextField();
        copyButton = new JButton();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        jLabel5 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Customer:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        jLabel2.setText("Type:");
        jLabel2.setName("jLabel2"); // NOI18N

        // The entries come from one CustomerTypeConverter, while performFilter maps the selection
        // back with a second, new instance. The reverse mapping therefore relies on a fresh
        // converter recognising an entry taken from this model.
        typeCombo.setModel(new CustomerTypeConverter().getModel());
        typeCombo.setName("typeCombo"); // NOI18N

        jLabel3.setText("Credit Limit:");
        jLabel3.setName("jLabel3"); // NOI18N

        creditLimitField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditLimitField.setHorizontalAlignment(JTextField.RIGHT);
        // Starting at 0 gives performFilter a Number to cast on the first load. Typed text is
        // parsed back into a Number by the DecimalFormat-based formatter.
        creditLimitField.setValue(0d);
        creditLimitField.setName("creditLimitField"); // NOI18N

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        // The Filter button gets no listener here; the constructor passes it to
        // setBaseFilterButton.
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        // Sorting by header changes only the view; copy and total read the rows in view order.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Balance:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalField.setEditable(false);
        // The read-only total shows values like 12500 as 12,500.00.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The customer and type filters sit left of the credit limit, with the buttons beneath.
        // The table takes the spare space and the total is pinned to the trailing edge below.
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
                                .addComponent(filterButton)))
                        .addGap(30, 30, 30)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(copyButton)
                    .addComponent(filterButton))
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

    @Override
    protected void performFilter(ActionEvent evt) {
        // The limit is read once and used twice in the SQL. It is appended in Java's double form,
        // so typing 5000 puts 5000.0 in the query.
        double creditLimit = ((Number) creditLimitField.getValue()).doubleValue();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT customer.CustomerCode 'Code' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,BrandName 'Type' ");
        sb.append("         ,SUM(Balance) 'Balance' ");
        // Over Limit subtracts the same limit from each customer's sum; a balance of 12,500 with a
        // limit of 10,000 shows 2,500.
        sb.append("         ,SUM(Balance) - ").append(creditLimit).append(" 'Over Limit' ");
        // The query relies on this source exposing the alias document, with a CustomerCode column
        // and a Balance column.
        sb.append("     FROM ").append(Receivable.OPEN_DOCUMENTS);
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = document.CustomerCode ");
        // The brand join gives the Type column its BrandName through customer.Type. Because it is
        // an inner join, a customer whose Type matches no brand row is left out.
        sb.append("     JOIN brand ");
        sb.append("       ON brand.BrandCode = customer.Type ");
        // An always-true start, so each optional condition below can begin with AND.
        sb.append("    WHERE 1 = 1 ");
        if (customerField.getEntity() != null) {
            // The customer key is quoted by sqlText, which doubles any single quote.
            sb.append("  AND customer.CustomerCode = ").append(sqlText(customerField.getPrimaryKey())).append(" ");
        }
        // A type condition is added only when convertReverse gives a non-null value; otherwise
        // every type is listed.
        Object type = new CustomerTypeConverter().convertReverse(typeCombo.getSelectedItem());
        if (type != null) {
            sb.append("  AND customer.Type = ").append(sqlText(type.toString())).append(" ");
        }
        // The query gives one row per customer. The limit tests go in HAVING because they compare
        // the summed balance, which WHERE cannot see.
        sb.append(" GROUP BY customer.CustomerCode ");
        // Two tests apply: the sum must be at least 0.01 and above the limit. With the starting
        // limit of 0, a customer owing 0.004 passes the second test but is dropped by the first.
        // With a limit of -100, customers at 0 or below still stay out.
        sb.append("HAVING SUM(Balance) >= 0.01 ");
        sb.append("   AND SUM(Balance) > ").append(creditLimit).append(" ");
        sb.append(" ORDER BY CustomerName ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Column 3 is Balance and column 4 is Over Limit, following the SELECT order.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        // The total adds Balance, not Over Limit, over the rows the table shows.
        showTotal(totalField, 3);
    }

    private JButton copyButton;
    private JFormattedTextField creditLimitField;
    private BaseLookup customerField;
    /**
     * Opened in initComponents and registered with the base form through setBaseEntityManager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private ResultSetTable resultTable;
    private JFormattedTextField totalField;
    private JComboBox typeCombo;
}

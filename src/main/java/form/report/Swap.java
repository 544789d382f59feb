/*
 * Shows a read-only report of memo lines whose memo is in status 'A' and whose number starts with
 * SW. Each row joins the memo to its withdrawal lines, their item and the memo's customer, and a
 * total of the Amount column is shown beneath. The constructor builds the components, hands the
 * table, entity manager and Filter button to the base report, then runs performFilter once so rows
 * show on opening. Each filter run rebuilds the SQL from the customer lookup, description text and
 * date choosers, loads the rows into the table, sets the date and amount renderers and refreshes
 * the total.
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
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * The lines of the approved memos (series SW): items swapped on a customer's deliveries and their amounts.
 */
public class Swap extends BaseReport {

    /**
     * initComponents must run first, because every setter below hands one of its components to the
     * base report; the closing performFilter(null) fills the table with no customer or description
     * filter and whatever dates the choosers hold after setFieldProperties.
     */
    public Swap() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        performFilter(null);
    }

    private void initComponents() {
        // While a design tool instantiates the form, Beans.isDesignTime() is true and no entity
        // manager is created, so no persistence unit named "PU" has to exist there.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        customerField = new BaseLookup();
        jLabel2 = new JLabel();
        descriptionField = new JTextField();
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

        jLabel1.setText("Customer:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        descriptionField.setName("descriptionField"); // NOI18N

        jLabel3.setText("From:");
        jLabel3.setName("jLabel3"); // NOI18N

        fromDateField.setName("fromDateField"); // NOI18N

        jLabel4.setText("To:");
        jLabel4.setName("jLabel4"); // NOI18N

        toDateField.setName("toDateField"); // NOI18N

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        // Copy only forwards to copyButtonActionPerformed; the Filter button gets no listener here
        // and is handed to the base report instead.
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // Starts with an empty model of no rows and no columns; the real columns and rows arrive
        // with each loadResultSet call in performFilter.
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Amount:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalField.setEditable(false);
        // The total is read-only and formatted with grouping and two decimals, so a sum of 12345.5
        // shows as 12,345.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        // Customer and description fields sit in a left column, the From and To choosers in a
        // right column 30 pixels away, Copy and Filter under the left column, the table fills the
        // remaining space and the total sits at the bottom right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                            .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

    /**
     * The evt argument is not read, which is why the constructor can pass null to load the first
     * rows.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        StringBuilder sb = new StringBuilder();
        // The quoted aliases become the column headers, and the position of each selected column
        // matters: index 1 below is Date and index 8 is Amount, so adding or reordering columns
        // here means changing those indexes too.
        sb.append("   SELECT memo.MemoNo 'Memo #' ");
        sb.append("         ,MemoDate 'Date' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,withdrawal.WithdrawalNo 'DR #' ");
        sb.append("         ,item.ItemCode 'Code' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,withdrawal.Memo ");
        sb.append("         ,ReleasedQuantity 'Quantity' ");
        sb.append("         ,withdrawal.Amount ");
        sb.append("     FROM memo ");
        sb.append("     JOIN withdrawal ");
        sb.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        sb.append("     JOIN item ");
        sb.append("       ON item.ItemCode = withdrawal.ItemCode ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = memo.CustomerCode ");
        // Only memos with status 'A' and numbers beginning with SW are listed, whatever the other
        // filters hold.
        sb.append("    WHERE memo.Status = 'A' ");
        sb.append("      AND memo.MemoNo LIKE 'SW%' ");
        // The customer condition is added only when the lookup holds an entity; its primary key
        // goes through sqlText before being appended to the text.
        if (customerField.getEntity() != null) {
            sb.append("  AND memo.CustomerCode = ").append(sqlText(customerField.getPrimaryKey())).append(" ");
        }
        // The description is wrapped in % on both sides so it matches anywhere in ItemDesc; typing
        // bolt gives LIKE on %bolt%, and an empty field adds no condition.
        if (!descriptionField.getText().isEmpty()) {
            sb.append("  AND ItemDesc LIKE ").append(sqlText("%" + descriptionField.getText() + "%")).append(" ");
        }
        // Both chooser dates, either of which may be null, are passed to appendDateRange to bound
        // MemoDate.
        appendDateRange(sb, "MemoDate", fromDateField.getDate(), toDateField.getDate());
        // Sorting by date, then memo number, then withdrawal Seq keeps each memo's lines together
        // and in their entry order.
        sb.append(" ORDER BY MemoDate, memo.MemoNo, withdrawal.Seq ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers are set after the rows are loaded, by column position: 1 is the memo date and
        // 8 is the withdrawal amount from the select list above.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        // The total sums column 8, the same Amount column rendered above.
        showTotal(totalField, 8);
    }

    private JButton copyButton;
    private BaseLookup customerField;
    private JTextField descriptionField;
    /**
     * Null at design time, otherwise created in initComponents and passed to the base report by
     * the constructor.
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
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;
}

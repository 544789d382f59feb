/*
 * Lists returned goods line by line, with customer returns and supplier returns side by side. Rows
 * can be filtered by party type, a name fragment and a return date range. The constructor hands
 * the generated widgets to BaseReport and runs performFilter once; each later filter reruns the
 * same method. performFilter wraps a UNION ALL of the two return sources in a derived table and
 * appends the optional filters to its outer WHERE. It then loads the rows, sets date and money
 * renderers and totals the Amount column into totalField. Customer lines are valued at the
 * withdrawal price after five chained percentage discounts, supplier lines at the plain receiving
 * price.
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
import javax.swing.DefaultComboBoxModel;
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

/**
 * Goods returned: by customers (approved returns) and to suppliers, line by line.
 */
public class Returns extends BaseReport {

    /**
     * initComponents must run before the setBase calls read the fields. The closing
     * performFilter(null) shows returns for type All, an empty name and whatever the date choosers
     * hold at open.
     */
    public Returns() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        performFilter(null);
    }

    private void initComponents() {
        // Null at design time. At run time this window builds its own factory and EntityManager
        // from unit PU.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        typeCombo = new JComboBox<>();
        jLabel2 = new JLabel();
        nameField = new JTextField();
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

        jLabel1.setText("Type:");
        jLabel1.setName("jLabel1"); // NOI18N

        // These entries drive performFilter. All adds no type condition, while Customer and
        // Supplier are upper-cased to match the CUSTOMER and SUPPLIER literals in the query, so
        // renaming an entry breaks that match.
        typeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "All", "Customer", "Supplier" }));
        typeCombo.setName("typeCombo"); // NOI18N

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        nameField.setName("nameField"); // NOI18N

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
        // constructor.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Amount:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Read-only; amounts show with thousands grouping and two decimals, such as 2,500.00.
        totalField.setEditable(false);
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
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addComponent(nameField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
     * The evt argument is not read, so the constructor's null call and a button event produce the
     * same query.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The outer select list fixes the column indices used after loading: 0 Type, 1 Return #, 2
        // Reference #, 3 Date, 4 Customer / Supplier, 5 Code, 6 Description, 7 Quantity, 8 Amount.
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT Type ");
        sb.append("         ,ReturnNo 'Return #' ");
        sb.append("         ,ReferenceNo 'Reference #' ");
        sb.append("         ,ReturnDate 'Date' ");
        sb.append("         ,Name 'Customer / Supplier' ");
        sb.append("         ,ItemCode 'Code' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,Quantity ");
        sb.append("         ,Amount ");
        // Both branches yield the same nine columns in the same order. The union takes its column
        // names from this first branch, so the supplier branch below needs no aliases.
        sb.append("     FROM (SELECT 'CUSTOMER' Type ");
        sb.append("                 ,withdrawalreturn.ReturnNo ");
        // For customer lines the reference is the return's DocumentNo; for supplier lines it is
        // the receiving number.
        sb.append("                 ,withdrawalreturn.DocumentNo ReferenceNo ");
        sb.append("                 ,ReturnDate ");
        sb.append("                 ,CustomerName Name ");
        sb.append("                 ,item.ItemCode ");
        sb.append("                 ,ItemDesc ");
        sb.append("                 ,withdrawalreturndetail.Quantity ");
        // Each PercentageN is taken as a fraction off the running price, one after another. With
        // price 100, Percentage1 0.10, Percentage2 0.05, the rest 0 and quantity 2, the amount is
        // 100 × 0.90 × 0.95 × 2 = 171.00.
        sb.append("                 ,withdrawal.Price * (1 - Percentage1) * (1 - Percentage2) * (1 - Percentage3) * (1 - Percentage4) * (1 - Percentage5) * withdrawalreturndetail.Quantity Amount ");
        sb.append("             FROM withdrawalreturn ");
        sb.append("             JOIN withdrawalreturndetail ");
        sb.append("               ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        sb.append("             JOIN withdrawal ");
        sb.append("               ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        sb.append("             JOIN item ");
        sb.append("               ON item.ItemCode = withdrawal.ItemCode ");
        sb.append("             JOIN customer ");
        sb.append("               ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        // Only withdrawal returns with Status 'A' enter the customer side.
        sb.append("            WHERE withdrawalreturn.Status = 'A' ");
        // UNION ALL keeps every line from both sides, identical ones included, so repeated detail
        // rows each show and each add to the total.
        sb.append("        UNION ALL ");
        sb.append("           SELECT 'SUPPLIER' ");
        sb.append("                 ,receivingreturn.ReturnNo ");
        sb.append("                 ,receiving.ReceivingNo ");
        sb.append("                 ,ReturnDate ");
        sb.append("                 ,SupplierName ");
        sb.append("                 ,item.ItemCode ");
        sb.append("                 ,ItemDesc ");
        sb.append("                 ,receivingreturndetail.Quantity ");
        // Supplier lines apply no discounts: 3 units at a price of 50 give 150.
        sb.append("                 ,receiving.Price * receivingreturndetail.Quantity ");
        sb.append("             FROM receivingreturn ");
        sb.append("             JOIN receivingreturndetail ");
        sb.append("               ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
        sb.append("             JOIN receiving ");
        sb.append("               ON receiving.ReceivingID = receivingreturndetail.ReceivingID ");
        sb.append("             JOIN item ");
        sb.append("               ON item.ItemCode = receiving.ItemCode ");
        sb.append("             JOIN supplier ");
        // A derived table must carry an alias to be selected from, here document.
        sb.append("               ON supplier.SupplierCode = receivingreturn.SupplierCode) document ");
        // This always-true start lets every optional filter below begin with AND, whether or not
        // earlier ones were added.
        sb.append("    WHERE 1 = 1 ");
        // Choosing Customer appends a Type condition on the sqlText form of CUSTOMER; All adds
        // nothing.
        if (!typeCombo.getSelectedItem().equals("All")) {
            sb.append("  AND Type = ").append(sqlText(typeCombo.getSelectedItem().toString().toUpperCase())).append(" ");
        }
        // A non-empty name becomes a substring match: typing ace is wrapped as %ace%, so any name
        // containing it matches. The pattern passes through sqlText first.
        if (!nameField.getText().isEmpty()) {
            sb.append("  AND Name LIKE ").append(sqlText("%" + nameField.getText() + "%")).append(" ");
        }
        // Bounds apply to ReturnDate on either side. Empty choosers give null dates, which are
        // passed as is to appendDateRange.
        appendDateRange(sb, "ReturnDate", fromDateField.getDate(), toDateField.getDate());
        // Sorted by date, then by return number, so the lines of one return sit together within a
        // day.
        sb.append(" ORDER BY ReturnDate, ReturnNo ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Index 3 is Date and 8 is Amount, following the outer select list. Changing that list
        // means changing these indices and the one passed to showTotal.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        // Passes column 8, Amount, as the column whose figure goes into totalField.
        showTotal(totalField, 8);
    }

    private JButton copyButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JTextField nameField;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;
    private JComboBox typeCombo;
}

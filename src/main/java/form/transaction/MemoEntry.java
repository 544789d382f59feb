/*
 * Runs a Swing form for memo transactions. The left pane loads memos that match the filter fields
 * into a summary table. The right pane shows the selected memo's header fields and its Withdrawal
 * detail rows. Header fields are bound to the summary table's selected element. The detail table
 * shows withdrawalList, which rowSelectionChanged refills from the selected memo each time the
 * selection moves. Details are added from a withdrawal lookup or an item lookup and removed one at
 * a time. Before saving, canSave spreads inventory quantities across Receiving records, and
 * customSave numbers new memos and links loose details to a Withdrawalsummary keyed by the memo
 * number. All reads and writes go through one entityManager that is shared with the base class.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Receiving;
import entity.Transactiontype;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.BaseLookup.LookupType;
import lookup.ItemDialog;
import lookup.WithdrawalDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.TransactionStatusRenderer;

/**
 * Extends BaseTransaction and hands it the summary table, the memo list, the entity class, the
 * entity manager and the action buttons. It then fills in the hooks it overrides: filtering, save
 * checks, custom save and delete steps, row selection and edit handling.
 */
public class MemoEntry extends BaseTransaction {

    /**
     * Two-letter prefix: it is set to CM after an add and to the first two characters of the memo
     * number when an edit starts.
     */
    String type;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addItemButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel2;
    private JLabel customerCodeLabel3;
    private JLabel customerSupplierLabel;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * One persistence context for the whole form. Queries, lookups, persist and remove of details,
     * and the approval commit all use it, so the memos and details shown in both tables are
     * managed by the same manager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JDateChooser memoDateField;
    /**
     * Observable list behind summaryTable; performFilter clears and refills it, and the table
     * binding reflects each add and clear.
     */
    private List<entity.Memo> memoList;
    /**
     * Starts as a query that returns nothing and is replaced with a newly built query on each
     * Load.
     */
    private Query memoQuery;
    private JTextField paymentNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarks2Field;
    private JTextField remarksField;
    private JButton saveButton;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Observable list behind withdrawalTable, holding a working copy of the selected memo's
     * details. rowSelectionChanged rebuilds it from the memo, so every add or remove must also go
     * to the memo's own withdrawal list, or the change disappears on the next selection.
     */
    private List<entity.Withdrawal> withdrawalList;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalNoLabel3;
    private Query withdrawalQuery;
    private JLabel withdrawalReceivingLabel;
    private JTable withdrawalTable;
    /**
     * Collects every binding so they can be activated together at the end of initComponents and
     * handed to the base class.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because the components, lists and entity manager passed to
     * the base class below are created there. Memo date, remarks and the three detail buttons are
     * editable both when adding and when editing, while the customer can only be chosen on a new
     * memo.
     */
    public MemoEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(entity.Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableAlways(memoDateField);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(remarks2Field);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        // The date range filters get the base class's field setup, like the other registered
        // fields.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds the components, bindings and layout. Each persistence step checks Beans.isDesignTime,
     * so a GUI builder can create the form without a database, getting a null manager and empty
     * lists.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Opens an entity manager from the persistence unit named PU, through a new factory
        // created here.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();;
        // WHERE 0 = 1 is never true, so the memo list starts empty; rows appear only after Load
        // runs performFilter.
        memoQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        // Wrapping the result in an observable list lets the JTable binding see later add, remove
        // and clear calls.
        memoList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(memoQuery.getResultList());
        // Same empty start for the detail list; rowSelectionChanged fills it from the selected
        // memo.
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        withdrawalReceivingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        withdrawalNoFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        statusFilter = new JComboBox<>();
        jLabel3 = new JLabel();
        itemCodeFilter = new BaseLookup();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel4 = new JPanel();
        jPanel1 = new JPanel();
        addDetailButton = new JButton();
        deleteDetailButton = new JButton();
        jPanel5 = new JPanel();
        jLabel9 = new JLabel();
        customerCodeLabel = new JLabel();
        customerCodeLabel2 = new JLabel();
        jLabel2 = new JLabel();
        cancelButton = new JButton();
        preparedByField = new BaseLookup();
        customerCodeField = new BaseLookup();
        addButton = new JButton();
        printButton = new JButton();
        withdrawalNoLabel3 = new JLabel();
        amountField = new JFormattedTextField();
        editButton = new JButton();
        paymentNoField = new JTextField();
        remarksField = new JTextField();
        deleteButton = new JButton();
        approvedByField = new BaseLookup();
        memoDateField = new JDateChooser();
        withdrawalNoLabel = new JLabel();
        approvedDateField = new JDateChooser();
        approveButton = new JButton();
        withdrawalNoLabel2 = new JLabel();
        jLabel12 = new JLabel();
        saveButton = new JButton();
        jSeparator1 = new JSeparator();
        remarks2Field = new JTextField();
        customerCodeLabel3 = new JLabel();
        addItemButton = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();

        // Preferred size of the whole form; pack at the end of initComponents sizes the window
        // from it.
        setPreferredSize(new Dimension(1250, 620));

        // The left side of the split holds the filter panel and memo table and starts 500 pixels
        // wide; the right side holds the memo editor and detail table.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        // This label sits next to the summary lookup that filters memos by the Withdrawalsummary
        // of their details.
        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        withdrawalNoFilter.setLookupType(LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        // performFilter compares the selected text with New and Approved literally, so any other
        // entry, including All, adds no status condition.
        statusFilter.setModel(new DefaultComboBoxModel<>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        itemCodeFilter.setFilter(null);
        itemCodeFilter.setLookupType(LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        jLabel4.setText("Item:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Filter panel laid out as two label and field columns, with Load under the date and
        // status fields.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalNoFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                    .addComponent(statusFilter, GroupLayout.Alignment.TRAILING, 0, 137, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(customerSupplierLabel))
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalReceivingLabel)
                            .addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)))
                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(filterButton))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        // Each linkSize call gives a label and its field the same height, so they line up row by
        // row.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, customerSupplierLabel});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel4});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Clicking a header sorts the memo table, so view row numbers can differ from positions in
        // memoList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds memoList to the table with READ_WRITE. Every column is marked non-editable, so
        // memo values change only through the detail fields on the right, which write to the same
        // selected entity.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Reference");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indexes follow the binding order above: 1 is Customer, 2 is Date and 3 is Status.
        // The guard skips the tweaks if the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(new TransactionStatusRenderer());
        }

        // Stacks the filter panel above the memo table's scroll pane, and the scroll pane takes
        // the extra height.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap()
            )
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel4.setName("jPanel4"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        // Add Invoice copies details of existing withdrawals for the memo's customer into this
        // memo.
        addDetailButton.setMnemonic('i');
        addDetailButton.setText("Add Invoice");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Invoice");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jPanel5.setName("jPanel5"); // NOI18N

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel2.setText("Reference:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        jLabel2.setText("Approved Date:");
        jLabel2.setName("jLabel2"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field from here on is bound to a property of summaryTable's selected memo.
        // Choosing a row fills the fields, and because the bindings are READ_WRITE, edits flow
        // back into that memo entity. With no selection, the null and unreadable values clear the
        // field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerCodeField.setEnabled(false);
        customerCodeField.setHasTransaction(false);
        customerCodeField.setLookupType(LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // The customer lookup's filter follows the selected memo's site area code. With no
        // selection or no site, the filter receives the text null rather than a null reference.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), customerCodeField, BeanProperty.create("filter"), "customerCodeFieldFilter");
        binding.setSourceNullValue("null");
        binding.setSourceUnreadableValue("null");
        bindingGroup.addBinding(binding);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        withdrawalNoLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel3.setText("Approved By:");
        withdrawalNoLabel3.setName("withdrawalNoLabel3"); // NOI18N

        // Amounts show with grouping and two decimals; for example, 1234.5 shows as 1,234.50. The
        // field starts disabled and is not registered as editable in the constructor, so the total
        // only follows the memo's totalAmount.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // No null values are set on this binding, so a missing total is passed to the field as it
        // is.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N

        // The memo number shows as empty text when no memo is selected or a new memo has no number
        // yet; customSave assigns the number for new memos.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoNo}"), paymentNoField, BeanProperty.create("text"), "memoNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // dateFormat comes from the base class, so the editor and filter date fields share one
        // display format.
        memoDateField.setDateFormatString(dateFormat);
        memoDateField.setEnabled(false);
        memoDateField.setName("memoDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoDate}"), memoDateField, BeanProperty.create("date"), "memoDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Swap #:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Approve has no entry in the constructor's editable lists; updateButtonState alone turns
        // it on or off.
        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Swap Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        remarks2Field.setEnabled(false);
        remarks2Field.setName("remarks2Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks2}"), remarks2Field, BeanProperty.create("text"), "remarks2FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        customerCodeLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel3.setText("Remarks:");
        customerCodeLabel3.setName("customerCodeLabel3"); // NOI18N

        // Header editor: labels and fields in two columns, the seven action buttons in a
        // right-aligned row beneath them, then a separator.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                            .addComponent(customerCodeLabel3, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(remarks2Field)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                            .addComponent(paymentNoField)
                            .addComponent(remarksField))
                        .addGap(17, 17, 17)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(memoDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(approvedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING))
                .addContainerGap()
            )
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(withdrawalNoLabel2)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(customerCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerCodeLabel, GroupLayout.Alignment.TRAILING))
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerCodeLabel2)
                        .addComponent(withdrawalNoLabel3))
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(remarks2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerCodeLabel3)))
                .addGap(7, 7, 7)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton)
                    .addComponent(approveButton))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );

        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, memoDateField});

        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});

        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, customerCodeLabel});

        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new Component[] {preparedByField, withdrawalNoLabel2});

        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel2});

        // Add Item adds a detail for any item and does not need a customer or an existing
        // withdrawal.
        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The detail table uses a larger 15-point font than the summary table.
        withdrawalTable.setFont(new Font("Dialog", Font.PLAIN, 15)); // NOI18N
        withdrawalTable.setName("withdrawalTable"); // NOI18N

        // Detail table binding, with columns in this order: sequence, item description, item
        // specs, summary document number, the detail's memo text shown as Departments, and
        // released quantity. The detail handlers move focus to column 3, Document #, after each
        // change.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memo}"));
        columnBinding.setColumnName("Departments");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Column 5 is Quantity and gets a DoubleEditor; the guard skips this if no columns exist.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#"));
        }

        // Detail side: the header panel on top, the detail table filling the middle, and the three
        // detail buttons right-aligned underneath.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(addItemButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(addDetailButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deleteDetailButton)
                .addGap(20, 20, 20)
            )
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane2)
                .addContainerGap()
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(addItemButton))
                .addContainerGap()
            )
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The right half of the split is the editor and detail panel built above.
        jSplitPane1.setRightComponent(jPanel4);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates every binding in the group, including the header field bindings that were only
        // added and not bound one by one.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes set above.
        pack();
    }

    /**
     * Adds details copied from withdrawals picked in a lookup limited to the memo's customer and
     * site. A memo with no customer is refused first, because the lookup is built from the
     * customer code.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        entity.Memo memo = (entity.Memo) fetchEntityFromList();
        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            // The lookup gets the customer and site codes of the memo and shares this form's
            // entity manager, so the keys it returns can be found here.
            WithdrawalDialog dialog = new WithdrawalDialog(null, memo.getCustomerCode().getCustomerCode(), false, memo.getSiteCode().getSiteCode(), "", getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's and puts its bottom 5 pixels above
            // the button. For example, with the button at (900, 600) and 110 wide and a 700 by 400
            // dialog, the dialog is placed at (310, 195).
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown, and the chosen keys are read only after
            // setVisible returns.
            dialog.loadData();
            dialog.setVisible(true);
            // A null key list means nothing was chosen. Otherwise each chosen key is loaded with a
            // pessimistic read lock while its values are copied.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    entity.Withdrawal source = entityManager.find(entity.Withdrawal.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    // A new detail is created instead of moving the source. It copies only the
                    // item and the summary reference; quantity and receiving are left for the user
                    // and for canSave.
                    entity.Withdrawal withdrawal = new entity.Withdrawal();
                    withdrawal.setMemoNo(memo);
                    // Both lists are updated: the memo's own list, which the relation and the next
                    // reload use, and withdrawalList further down, which is only what the table
                    // shows.
                    memo.getWithdrawalList().add(withdrawal);
                    withdrawal.setItemCode(source.getItemCode());
                    withdrawal.setWithdrawalNo(source.getWithdrawalNo());
                    // Sequence numbers continue from the table's row count; for example, with 3
                    // rows shown the copy gets sequence 4.
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);
                    // Selects the new last row and puts focus on its Document # column, once for
                    // each added detail.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                    // Persisting right away makes the new detail part of the manager's pending
                    // work, so it is written on the next commit.
                    entityManager.persist(withdrawal);
                }
            }
        }
    }

    /**
     * Removes the selected detail unless it is the only one. A memo must keep at least one detail;
     * the message points to deleting the whole memo instead.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (withdrawalTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else {
            // The selected view row is converted to a model index, because the detail table's row
            // sorter can reorder rows.
            entity.Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            // The quantity is set to zero before the linked receiving recomputes its issued
            // quantity, so the recomputation sees this detail at zero.
            withdrawal.setReleasedQuantity(0.00);
            if (withdrawal.getReceivingID() != null) {
                withdrawal.getReceivingID().recomputeIssuedQuantity();
            }
            // The detail is dropped from its summary's list, the memo's list and the table list
            // before being removed from the manager, so no loaded collection still refers to it.
            if (withdrawal.getWithdrawalNo() != null) {
                withdrawal.getWithdrawalNo().getWithdrawalList().remove(withdrawal);
            }
            entity.Memo memo = (entity.Memo) fetchEntityFromList();
            memo.getWithdrawalList().remove(withdrawal);
            withdrawalList.remove(withdrawal);
            entityManager.remove(withdrawal);
        }
        // Runs on both branches. The last row is selected again and focus moves to the Document #
        // column.
        selectRow(withdrawalTable, withdrawalList.size() - 1);
        withdrawalTable.requestFocusInWindow();
        withdrawalTable.setColumnSelectionInterval(3, 3);
    }

    /**
     * performAdd from the base class starts the new memo; the prefix is set once that call
     * returns.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        performAdd(evt);
        type = "CM";
    }

    /**
     * Prints the selected memo through ReportLoader, passing only its memo number and the form's
     * entity manager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        entity.Memo memo = (entity.Memo) fetchEntityFromList();
        ReportLoader.showMemo(memo.getMemoNo(), entityManager);
    }

    /**
     * Approves the selected memo when performEdit succeeds. Both branches then end the entity
     * manager's transaction, committing the approval or rolling back, so the transaction is not
     * left open.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, memoList)) {
            entity.Memo memo = (entity.Memo) fetchEntityFromList();
            // Only status N, shown as New in the filter, can be approved; any other status gets a
            // message and a rollback.
            if (memo.getStatus() == 'N') {
                memo.setStatus('A');
                // merge returns the logged-in user as an instance managed by this entity manager,
                // and that instance is what approvedBy receives.
                memo.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                memo.setApprovedDate(new Date());
                // Commits the status, approver and date in one step, before the confirmation
                // message names the memo number.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, memo.getMemoNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Refreshing after either branch reloads the details and recomputes buttons, which
            // turns Approve off once the status is no longer N.
            rowSelectionChanged();
        }
    }

    /**
     * Adds one detail for an item picked from the item lookup. Unlike Add Invoice, the new detail
     * has no summary reference, so customSave later links it to this memo's own Withdrawalsummary.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        entity.Memo memo = (entity.Memo) fetchEntityFromList();
        // The item lookup gets no owner and no filter argument and shares this form's entity
        // manager.
        ItemDialog itemDialog = new ItemDialog(null, null, entityManager);
        itemDialog.setLocationRelativeTo(addItemButton);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        if (itemDialog.getPrimaryKey() != null) {
            entity.Item item = entityManager.find(entity.Item.class, itemDialog.getPrimaryKey());
            entity.Withdrawal withdrawal = new entity.Withdrawal();
            withdrawal.setItemCode(item);
            withdrawal.setMemoNo(memo);
            memo.getWithdrawalList().add(withdrawal);
            // Sequence follows the row count, as in Add Invoice; for example, 2 rows give sequence
            // 3.
            withdrawal.setSeq(withdrawalList.size() + 1);
            withdrawalList.add(withdrawal);
            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(3, 3);
            // Persisted immediately, like the copied details, so it is written on the next commit.
            entityManager.persist(withdrawal);
        }
    }

    /**
     * Deletion is never refused here; receiving totals are adjusted in customDelete instead.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs before saving and links each inventory detail that has no receiving to Receiving
     * records of the same item. Receivings are taken in receivingID order among those with stock
     * left. It returns false, stopping the save, only when a detail asks for more than the total
     * available.
     */
    @Override
    protected boolean canSave() {
        entity.Memo memo = (entity.Memo) fetchEntityFromList();
        for (int i = 0; i < withdrawalList.size(); i++) {
            entity.Withdrawal withdrawal = withdrawalList.get(i);
            // Only details without a receiving whose item group has an inventory value above zero
            // are allocated; other items pass through untouched.
            if (withdrawal.getReceivingID() == null && withdrawal.getItemCode().getItemGroupCode().getInventory() > 0) {
                // Picks receivings of the item where received quantity minus issued quantity is
                // above zero, ordered by receivingID.
                Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivedQuantity - r.issuedQuantity > 0 ORDER BY r.receivingID");
                query.setParameter("item", withdrawal.getItemCode());
                List<Receiving> receivingList = query.getResultList();
                Double quantity = withdrawal.getReleasedQuantity();
                double available = 0;
                for (Receiving receiving : receivingList) {
                    // The total available is summed first, so a shortfall is found before any
                    // detail is split or linked.
                    available += receiving.getAvailable();
                }
                // A null quantity never fails the check and is then skipped below, leaving that
                // detail without a receiving.
                if (quantity != null && quantity > available) {
                    JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                    return false;
                } else {
                    if (quantity != null) {
                        // spread the quantity over the available receivings, splitting the detail as needed
                        Withdrawal part = withdrawal;
                        // Allocation walks the receivings while some quantity remains. Example: a
                        // quantity of 10 against receivings with 4 and 8 available. The detail
                        // takes the first receiving with 4, a new part for the remaining 6 is
                        // created, and the next receiving covers that 6, bringing the remainder to
                        // 0.
                        for (Receiving receiving : receivingList) {
                            if (quantity > 0) {
                                // Whichever part is current gets this receiving, and the
                                // receiving's own list gets the part so both ends of the relation
                                // agree.
                                part.setReceivingID(receiving);
                                receiving.getWithdrawalList().add(part);
                                // If this receiving covers the remainder, the current part keeps
                                // its quantity and allocation ends.
                                if (receiving.getAvailable() >= quantity) {
                                    quantity = 0.0;
                                } else {
                                    // Otherwise the current part is cut to this receiving's
                                    // available amount and a new part carries the rest into the
                                    // next receiving.
                                    quantity = quantity - receiving.getAvailable();
                                    part.setReleasedQuantity(receiving.getAvailable());
                                    part = new Withdrawal();
                                    part.setReleasedQuantity(quantity);
                                    // The new part copies the summary, item and price of the
                                    // original detail, and is added to the summary's list and the
                                    // memo's list like any other detail.
                                    if (withdrawal.getWithdrawalNo() != null) {
                                        withdrawal.getWithdrawalNo().getWithdrawalList().add(part);
                                    }
                                    memo.getWithdrawalList().add(part);
                                    part.setMemoNo(memo);
                                    part.setWithdrawalNo(withdrawal.getWithdrawalNo());
                                    part.setItemCode(withdrawal.getItemCode());
                                    part.setPrice(withdrawal.getPrice());
                                    // Inserted right after the original detail. When the outer
                                    // loop reaches it, the next receiving has already given it a
                                    // receiving, so it is not allocated again. A later split is
                                    // inserted at the same place, ahead of earlier parts.
                                    withdrawalList.add(i + 1, part);
                                }
                                // Each receiving used recomputes its issued quantity once its
                                // share has been assigned.
                                receiving.recomputeIssuedQuantity();
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs when the memo selection changes and rebuilds the detail table from the newly selected
     * memo.
     */
    @Override
    protected void rowSelectionChanged() {
        // A new row sorter on the current model drops any sort left over from the previous memo.
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        // The working list is emptied even with no selection, so a cleared selection leaves the
        // detail table empty.
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            withdrawalList.addAll(((entity.Memo) fetchEntityFromList()).getWithdrawalList());
            // Rows are ordered by Withdrawal's natural ordering, not by the order of the memo's
            // list.
            Collections.sort(withdrawalList);
            if (!withdrawalList.isEmpty()) {
                // Selects and scrolls to the first detail, which is what updateButtonState then
                // checks when setting the columns.
                withdrawalTable.setRowSelectionInterval(0, 0);
                withdrawalTable.scrollRectToVisible(withdrawalTable.getCellRect(0, 0, true));
            }
            updateButtonState();
        }
        // The base class runs its own handling last, after the detail list and buttons are
        // refreshed.
        super.rowSelectionChanged();
    }

    /**
     * Sets the detail columns and the Approve and Add buttons from the form state, the selection
     * and the user's rights.
     */
    private void updateButtonState() {
        // The three detail columns are first reset with true and switched to false further down
        // only when a detail row is selected in NORMAL state.
        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Departments", true);
        enableColumn(withdrawalTable, "Quantity", true);
        approveButton.setEnabled(false);
        if (summaryTable.getSelectedRow() != -1) {
            entity.Memo memo = (entity.Memo) fetchEntityFromList();
            // Approve is enabled only in NORMAL state, for a memo with status N, when the user has
            // the right named by the form title followed by - Approve.
            if (formState == BaseForm.FormState.NORMAL && memo.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }
        }
        // Add is enabled only in NORMAL state and only with the title's - Add right.
        if (LoginInfo.hasRights(baseTitle + " - Add") && formState == BaseForm.FormState.NORMAL) {
            addButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
        }
        if (withdrawalTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            enableColumn(withdrawalTable, "#", false);
            enableColumn(withdrawalTable, "Departments", false);
            enableColumn(withdrawalTable, "Quantity", false);
        }
    }

    /**
     * Rebuilds memoList from a JPQL query assembled from whichever filter fields are filled. Empty
     * fields add no condition.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        memoList.clear();
        HashMap param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        // The query walks details and returns their memos, so only memos with at least one detail
        // can appear. DISTINCT stops a memo with several matching details from being listed more
        // than once.
        query.append(" SELECT DISTINCT memo ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.memoNo memo ");
        // 1 = 1 lets each optional condition below start with AND, whichever ones are present.
        query.append("  WHERE 1 = 1 ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND memo.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (withdrawalNoFilter.getEntity() != null) {
            // Matches memos through any of their details that belong to the chosen
            // Withdrawalsummary.
            query.append("AND withdrawal.withdrawalNo = :withdrawalNo ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // One text searches the memo number, the summary number, the summary's document number
            // and the memo remarks.
            query.append("AND (memo.memoNo LIKE :filter OR withdrawal.withdrawalNo.withdrawalNo LIKE :filter OR withdrawal.withdrawalNo.documentNo LIKE :filter  OR memo.remarks LIKE :filter) ");
            // The text is wrapped in percent signs, so it matches anywhere; typing 12 searches for
            // %12%.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either may be left empty for an open range.
        if (fromDateFilter.getDate() != null) {
            query.append("AND memo.memoDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND memo.memoDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        // New and Approved map to status N and A; any other choice adds no status condition.
        if (statusFilter.getSelectedItem().equals("New")) {
            query.append("AND memo.status = 'N' ");
        } else if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append("AND memo.status = 'A' ");
        }

        memoQuery = entityManager.createQuery(query.toString());
        // Each collected parameter is bound by name, so the map holds exactly the names used in
        // the conditions that were added.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            memoQuery.setParameter(key, param.get(key));
        }
        // Results are appended to the list cleared at the start, which fills the summary table
        // through its binding.
        memoList.addAll(memoQuery.getResultList());

        updateButtonState();
    }

    /**
     * Keeps the user on the same detail row across an edit and records the memo's prefix.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = withdrawalTable.getSelectedRow();
        entity.Memo memo = (entity.Memo) fetchEntityFromList();
        // Requires a selected memo whose number has at least two characters, since the first two
        // are taken as the prefix.
        type = memo.getMemoNo().substring(0, 2);

        // The detail row is captured before the base edit and selected again after it.
        super.performEdit(evt);

        selectRow(withdrawalTable, row);
        updateButtonState();
    }

    /**
     * Runs during save. It gives new memos a number and then links each detail that has no
     * summary, or whose summary already carries this memo's number, to the Withdrawalsummary with
     * the memo's number.
     */
    @Override
    protected void customSave() {
        entity.Memo memo = (entity.Memo) fetchEntityFromList();

        if (formState == BaseForm.FormState.ADD) {
            // Only new memos are numbered, from the prefix SW, the memo's site code and its date,
            // so editing never renumbers a memo.
            memo.setMemoNo(generateTransactionSeries("SW", memo.getSiteCode().getSiteCode(), memo.getMemoDate()));
        }

        List<entity.Withdrawal> list = new ArrayList<>();

        for (entity.Withdrawal withdrawal : withdrawalList) {
            //collect details without a summary or already under this memo's summary
            if (withdrawal.getWithdrawalNo() == null || withdrawal.getWithdrawalNo().getWithdrawalNo().equals(memo.getMemoNo())) {
                list.add(withdrawal);
            }
        }

        if (!list.isEmpty()) {
            // The summary's key is the memo number, so an existing summary is reused and a second
            // one is never created for the same memo.
            entity.Withdrawalsummary withdrawalsummary = entityManager.find(entity.Withdrawalsummary.class, memo.getMemoNo());
            //generate withdrawal summary
            if (withdrawalsummary == null) {
                withdrawalsummary = new entity.Withdrawalsummary();
                withdrawalsummary.setWithdrawalNo(memo.getMemoNo());
                withdrawalsummary.setDocumentNo("");
                // A new summary gets the same memo number, an empty document number and the
                // Transactiontype with key DR, and is persisted before details point to it.
                withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
                entityManager.persist(withdrawalsummary);
            }

            for (entity.Withdrawal withdrawal : list) {
                // Every collected detail is pointed at that summary, including those already
                // linked to it.
                withdrawal.setWithdrawalNo(withdrawalsummary);
            }
        }
    }

    /**
     * Each state change is followed by a refresh of the detail columns and buttons, which depend
     * on whether the form is in NORMAL state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Before a memo is deleted, each of its details is set to a zero quantity and each linked
     * receiving recomputes its issued quantity, so the receivings no longer count the deleted
     * memo's details.
     */
    @Override
    protected void customDelete() {
        for (entity.Withdrawal withdrawal : withdrawalList) {
            withdrawal.setReleasedQuantity(0.00);
            if (withdrawal.getReceivingID() != null) {
                withdrawal.getReceivingID().recomputeIssuedQuantity();
            }
        }
    }
}

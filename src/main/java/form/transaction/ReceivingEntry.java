/*
 * Provides a two-pane Swing screen for receiving documents, where each header (Receivingsummary)
 * owns a list of detail lines (Receiving), and the form runs in a Receiving or a Voucher mode
 * chosen at construction. The left pane builds a JPQL search from the filter widgets and fills the
 * summary table. Selecting a row binds the header fields to that record and refills the detail
 * table from its receiving list. Button handlers add details by item or by purchase order, delete
 * details (moving issuances of inventory items to other stock), and approve, copy, print and
 * delete whole documents. All handlers share one EntityManager, and those that commit or roll back
 * do so only after the inherited performEdit returns true.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;

import converter.ItemTypeConverter;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Customer;
import entity.Item;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.CustomerDialog;
import lookup.ItemDialog;
import lookup.PurchasingDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Fills the BaseTransaction hooks (filter, add, edit, delete, save, row selection and form state)
 * with the header/detail rules for receiving documents. The constructor hands the base class the
 * widgets and list it drives.
 */
public class ReceivingEntry extends BaseTransaction {

    /**
     * Set once by the constructor. It decides the visible detail columns, the item filter used
     * when adding items, the transaction type stamped on new headers and the type code the search
     * is limited to.
     */
    private FormFunction formFunction;

    /**
     * Receiving maps to transaction type code "RR" and Voucher to "Voucher" in performAdd and
     * performFilter. The item join and the item type filter apply only in Receiving mode.
     */
    public enum FormFunction {
        Receiving,
        Voucher
    }

    /**
     * Builds the widgets first, since every later call uses them. It then passes the filter
     * button, summary table, list, entity class, entity manager, binding group and action buttons
     * to the base class, so the inherited add, save, edit, delete and cancel flow works on this
     * form's data.
     */
    public ReceivingEntry(FormFunction formFunction) {
        this.formFunction = formFunction;

        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // Hands header fields and detail buttons to the base form's addBaseEditableAlways list.
        // supplierCodeField, receiptNoField, receivedDateField and remarksField are created
        // disabled in initComponents, and nothing in this class enables them directly.
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addPOButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(setCustomerButton);
        addBaseEditableAlways(remarksField);

        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addPOButton);
        // Applies the base form's field settings to both date-range filters read by performFilter.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Wraps the detail table in an ExcelAdapter; the adapter object is not kept in a field.
        new ExcelAdapter(receivingTable);

        if (formFunction == FormFunction.Voucher) {
            printButton.setVisible(false);
            // drop the Received, Issued and Amount columns; Price is shown as the amount
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumnModel().getColumn(3));
            // Each removal shifts the later columns left, which is why the indexes are 3, 3, 4.
            // Starting from Seq, Description, Specs, Received, Issued, Price, Amount: removing
            // index 3 drops Received, removing index 3 again drops Issued, and index 4 is then
            // Amount. That leaves Seq, Description, Specs, Price. Only the view columns go; the
            // bound model still has all seven.
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumnModel().getColumn(3));
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumnModel().getColumn(4));
            // The editor and renderer set on column 5 in initComponents belong to this
            // TableColumn, so the relabelled column keeps the price formatting. A column's
            // identifier falls back to its header value when none is set, so
            // getColumnIndex("Amount") now finds this column.
            receivingTable.getColumnModel().getColumn(receivingTable.getColumnModel().getColumnIndex("Price")).setHeaderValue("Amount");
        }
        // Hidden in both modes, so setCustomerButtonActionPerformed runs only if the button is
        // made visible again.
        setCustomerButton.setVisible(false);
        // "All" is appended after the item types from ItemTypeConverter and selected by default;
        // performFilter adds no type condition for it.
        brandCombo.addItem("All");
        brandCombo.setSelectedItem("All");
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Created before any binding so each auto-binding and table binding below can join it. The
        // bind() call near the end of this method activates them.
        bindingGroup = new BindingGroup();

        // Under Beans.isDesignTime() no persistence is opened and both lists are empty. At runtime
        // one EntityManager from the "PU" unit serves the whole form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        receivingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");// where 0=1 means no current row
        // Observable lists let the table bindings see the clear, add and remove calls made later
        // by performFilter, rowSelectionChanged and the detail handlers.
        receivingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());

        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        itemPurchasingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        supplierCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel18 = new JLabel();
        fromDateFilter = new JDateChooser();
        purchasingFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel19 = new JLabel();
        itemFilter = new BaseLookup();
        itemPurchasingLabel1 = new JLabel();
        statusFilter = new JComboBox<String>();
        jLabel4 = new JLabel();
        brandCombo = new JComboBox<String>();
        jLabel10 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addItemButton = new JButton();
        receivingNoField = new JTextField();
        documentDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        deleteDetailButton = new JButton();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        supplierCodeField = new BaseLookup();
        jLabel12 = new JLabel();
        printButton = new JButton();
        receivedDateField = new JDateChooser();
        jLabel13 = new JLabel();
        receiptNoField = new JTextField();
        jLabel6 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        cancelButton = new JButton();
        totalAmountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        deleteButton = new JButton();
        addPOButton = new JButton();
        setCustomerButton = new JButton();
        copyButton = new JButton();
        remarksField = new JTextField();
        jLabel3 = new JLabel();

        setPreferredSize(new Dimension(1250, 620));

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N
        documentNoFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                documentNoFilterActionPerformed(evt);
            }
        });

        itemPurchasingLabel.setText("PO#:");
        itemPurchasingLabel.setName("itemPurchasingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Supplier:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        purchasingFilter.setFilter(null);
        purchasingFilter.setLookupType(BaseLookup.LookupType.Purchasing);
        purchasingFilter.setName("purchasingFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        itemFilter.setFilter(null);
        itemFilter.setLookupType(BaseLookup.LookupType.Item);
        itemFilter.setName("itemFilter"); // NOI18N

        itemPurchasingLabel1.setText("Item:");
        itemPurchasingLabel1.setName("itemPurchasingLabel1"); // NOI18N

        // "New" and "Approved" become status 'N' and 'A' conditions in performFilter; "All" adds
        // none.
        statusFilter.setModel(new DefaultComboBoxModel<String>(new String[] {"All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        brandCombo.setModel(new ItemTypeConverter().getModel());
        brandCombo.setName("brandCombo"); // NOI18N

        jLabel10.setText("Type:");
        jLabel10.setName("jLabel10"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(itemPurchasingLabel)
                    .addComponent(jLabel17)
                    .addComponent(itemPurchasingLabel1)
                    .addComponent(jLabel16))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(itemFilter, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                    .addComponent(purchasingFilter, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(documentNoFilter))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel4, Alignment.TRAILING)
                    .addComponent(jLabel19, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18, Alignment.TRAILING)
                    .addComponent(jLabel10, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(brandCombo, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(toDateFilter, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(statusFilter, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(filterButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel10))
                            .addComponent(jLabel16, Alignment.TRAILING)
                            .addComponent(supplierCodeFilter, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(itemPurchasingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(purchasingFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel19)
                        .addComponent(itemPurchasingLabel1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addComponent(itemFilter, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17))
                .addGap(6, 6, 6)
                .addComponent(filterButton)
                .addGap(0, 8, Short.MAX_VALUE))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, supplierCodeFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding of the header list. All four columns are read-only, so the table
        // serves as a picker whose selectedElement drives the header field bindings below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Reference");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 2 is Received Date and column 3 is Status, in the order the column bindings were
        // added. The guard skips this setup when the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // Every header field binds to summaryTable's selectedElement, so changing the row swaps
        // the whole header view. A null or unreadable source leaves the lookup empty instead of
        // raising an error.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N
        // Text fields map a null or unreadable source to the empty string rather than null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentDate}"), documentDateField, BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Voucher No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);
        // Single-interval selection still allows a contiguous block of rows, which the
        // delete-detail and set-customer handlers process row by row.
        receivingTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Detail columns in binding order are 0 Seq, 1 Description, 2 Specs, 3 Received, 4 Issued,
        // 5 Price, 6 Amount. The index-based setup below and the constructor's Voucher column
        // removal both depend on this order.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingSeq}"));
        columnBinding.setColumnName("Seq");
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
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${issuedQuantity}"));
        columnBinding.setColumnName("Issued");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            receivingTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            receivingTable.getColumnModel().getColumn(2).setPreferredWidth(200);

            // Column 3 (Received) edits with pattern #,##0 and column 5 (Price) with #,###.##, so
            // a price of 1234.5 shows as 1,234.5 in its editor.
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,###.##"));

            receivingTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Received Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Reference:");
        jLabel6.setName("jLabel6"); // NOI18N

        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N
        // READ only, unlike the other header bindings, so the count is display-only. The detail
        // handlers keep it current by firing numberOfItems property changes after they change a
        // header's receiving list.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Total Amount:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("No. of Items:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N
        // Two-decimal pattern: a total of 1234.5 shows as 1,234.50.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addPOButton.setText("Add PO");
        addPOButton.setName("addPOButton"); // NOI18N
        addPOButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPOButtonActionPerformed(evt);
            }
        });

        setCustomerButton.setText("Set Customer");
        setCustomerButton.setName("setCustomerButton"); // NOI18N
        setCustomerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setCustomerButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(setCustomerButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addPOButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addComponent(jScrollPane2, Alignment.TRAILING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(16, 16, 16)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel13)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(copyButton)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
                                    .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(receiptNoField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(receivingNoField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))
                                .addGap(39, 39, 39)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel8)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel11)
                                    .addComponent(jLabel9))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(totalAmountField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                                    .addComponent(numberOfItemsField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                                    .addComponent(documentDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                                    .addComponent(approvedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                                    .addComponent(receivedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)))
                            .addComponent(remarksField)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(0, 145, Short.MAX_VALUE)
                                .addComponent(approveButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(cancelButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(printButton)))))
                .addGap(6, 6, 6))
        );
        
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel13, jLabel2, jLabel3, jLabel6, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel11, jLabel12, jLabel5, jLabel8, jLabel9});
        
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton)
                    .addComponent(copyButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addItemButton)
                    .addComponent(addPOButton)
                    .addComponent(setCustomerButton))
                .addGap(6, 6, 6))
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, supplierCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel5});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1178, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates every auto-binding in the group. The two table bindings were already bound
        // explicitly above and are also members of the group.
        bindingGroup.bind();

        pack();
    }

    /**
     * Prints the report for the header returned by fetchEntityFromList, keyed by its receiving
     * number. Any exception is shown in a message dialog instead of propagating.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.showReceivingReport(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Approves the selected header only while its status is 'N'. A true result from the inherited
     * performEdit is treated as an open transaction: the approve branch commits it and the
     * already-approved branch rolls it back, so neither path leaves it open.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = ((Receivingsummary) fetchEntityFromList());
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // merge gives a managed copy of the logged-in user for the approvedBy reference
                // inside this EntityManager.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the details and recomputes the button states from the header's new status.
            rowSelectionChanged();
        }

    }

    /**
     * Deletes the selected detail lines of the current header, always leaving at least one line.
     * Selected view rows are first converted to model rows and resolved to entities, because each
     * removal below changes the table and would shift the remaining selected indexes. Nothing is
     * committed in this handler.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Receiving> list = new ArrayList<Receiving>();
        for (int i = 0; i < receivingTable.getSelectedRows().length; i++) {
            list.add(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // Checked on every pass against the live row count, which drops as details are
            // removed. With three rows all selected, the first two are deleted and the third
            // triggers this message.
            if (receivingTable.getRowCount() <= 1) {// ensure that the last remaining item is not deleted
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Receiving receiving = list.get(i);
                // A line created from a purchase order is unlinked from that order, and the
                // order's received quantity is recomputed without it.
                if (receiving.getPurchasingID() != null) {
                    receiving.getPurchasingID().getReceivingList().remove(receiving);
                    receiving.getPurchasingID().recomputeReceivedQuantity();
                }
                // Lines with no issued quantity skip the reassignment and are removed directly.
                if (receiving.getIssuedQuantity() > 0) {
                    // reassign the issuances of this detail to other receivings of the same item
                    List<Withdrawal> wlist = new ArrayList<Withdrawal>();
                    // The withdrawals are read into a separate list before any reassignment
                    // begins.
                    for (int k = 0; k < receiving.getWithdrawalList().size(); k++) {
                        wlist.add(receiving.getWithdrawalList().get(k));
                    }
                    for (int j = 0; j < wlist.size(); j++) {
                        Withdrawal withdrawal = entityManager.merge(wlist.get(j));
                        Withdrawalsummary withdrawalsummary = withdrawal.getWithdrawalNo();
                        // Only withdrawals whose item group has an inventory value above zero are
                        // reassigned; other withdrawals keep this line as their receivingID.
                        if (withdrawal.getItemCode().getItemGroupCode().getInventory() > 0) {
                            // Candidate stock is every other receiving line of the same item with
                            // received minus issued above zero. They are ordered by receivingID
                            // ascending, so issuances are filled from the earliest lines first.
                            Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivedQuantity - r.issuedQuantity > 0 AND r.receivingID <> :id ORDER BY r.receivingID");
                            query.setParameter("item", withdrawal.getItemCode());
                            query.setParameter("id", receiving.getReceivingID());
                            List<Receiving> stockList = query.getResultList();
                            Double quantity = withdrawal.getReleasedQuantity();
                            double available = 0;
                            for (Receiving r : stockList) {
                                available += r.getAvailable();
                            }
                            // The whole released quantity must fit into the candidates' combined
                            // available amount before anything moves. Otherwise performCancel is
                            // called and the handler stops, leaving lines already handled earlier
                            // in this call as they are. A null quantity skips the allocation.
                            if (quantity != null && quantity > available) {
                                JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                                performCancel(evt);
                                return;
                            }
                            if (quantity != null) {
                                Withdrawal part = withdrawal;
                                // Allocation walks the candidates in order. Example: released 10,
                                // candidate A has 4 available and B has 8. A gets the original
                                // withdrawal cut to 4, and a new withdrawal for 6 is added to the
                                // same withdrawal header with item, price and percentages copied.
                                // On the next pass B (8 ≥ 6) takes that new withdrawal and
                                // quantity drops to 0, so later candidates are skipped.
                                for (Receiving rr : stockList) {
                                    if (quantity > 0) {
                                        part.setReceivingID(rr);
                                        rr.getWithdrawalList().add(part);
                                        // getAvailable is read before recomputeIssuedQuantity
                                        // runs, so the comparison uses the candidate's stock
                                        // before this withdrawal is counted.
                                        if (rr.getAvailable() >= quantity) {
                                            quantity = 0D;
                                        } else {
                                            quantity = quantity - rr.getAvailable();
                                            part.setReleasedQuantity(rr.getAvailable());
                                            // The new part is linked to its withdrawal header here
                                            // but gets its receivingID on the next pass. The sum
                                            // check above guarantees that the remaining candidates
                                            // hold enough to take it.
                                            part = new Withdrawal();
                                            part.setReleasedQuantity(quantity);
                                            withdrawalsummary.getWithdrawalList().add(part);
                                            part.setWithdrawalNo(withdrawalsummary);
                                            part.setItemCode(withdrawal.getItemCode());
                                            part.setPrice(withdrawal.getPrice());
                                            part.setPercentage1(withdrawal.getPercentage1());
                                            part.setPercentage2(withdrawal.getPercentage2());
                                            part.setPercentage3(withdrawal.getPercentage3());
                                            part.setPercentage4(withdrawal.getPercentage4());
                                            part.setPercentage5(withdrawal.getPercentage5());
                                        }
                                        // Recomputed after each assignment so the candidate's
                                        // issued quantity includes the withdrawal just added to
                                        // its list.
                                        rr.recomputeIssuedQuantity();
                                    }
                                }
                            }
                        }
                    }
                }
                // The header count is read before and after the removal so the property change
                // carries the real old and new values to the bound No. of Items field.
                Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                int oldNumberOfItems = receivingSummary.getNumberOfItems();
                receivingSummary.getReceivingList().remove(receiving);
                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                // Removing from receivingList drops the table row, and entityManager.remove marks
                // the line for deletion in the persistence context.
                receivingList.remove(receiving);
                entityManager.remove(receiving);
                // Selection moves to the last remaining row, with focus on column 2.
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(2, 2);
            }
        }
    }

    /**
     * Adds one detail line for an item picked in ItemDialog to the current header. In Voucher mode
     * the filter fragment passed to the dialog limits items to Inventory 0 or 1; in Receiving mode
     * no extra filter is passed.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        String filter = null;
        if (formFunction == FormFunction.Voucher) {
            filter = "AND Inventory IN (0, 1) ";
        }

        ItemDialog itemDialog = new ItemDialog(null, filter, getBaseEntityManager());
        itemDialog.showBrand();
        Point p = addItemButton.getLocationOnScreen();
        // Places the dialog just above the button with right edges aligned. A button at x=900,
        // y=600, width 80 and a 400×300 dialog give x = 900 − 400 + 80 = 580 and y = 600 − 300 − 5
        // = 295.
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        // The brand from the previous ItemDialog is restored before showing and read back after it
        // closes, so it carries over between item additions on this form.
        itemDialog.setBrand(brand);
        itemDialog.setVisible(true);
        brand = itemDialog.getBrand();
        // A null primary key means nothing was chosen, so no line is added.
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            // refresh reloads the item from the database, so the selling price copied below is the
            // stored value rather than one held in this long-lived EntityManager.
            entityManager.refresh(item);
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(item);

            // Voucher lines start with a quantity of 1.0, since the Received column is removed
            // from the Voucher table. Receiving lines leave the quantity to be entered in column
            // 3.
            if (formFunction == FormFunction.Voucher) {
                receiving.setReceivedQuantity(1.0);
            }

            Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.price > 0 ORDER BY r.receivingID DESC");
            query.setParameter("item", item);
            query.getResultList();

            // The price defaults to the item's selling price.
            receiving.setPrice(item.getSellingPrice());

            receivingList.add(receiving);
            // Seq is the list size after the add, so the first line of a header gets 1 and each
            // added line gets the next number.
            receiving.setReceivingSeq(receivingList.size());
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            // Column 3 is Received in Receiving mode. In Voucher mode, after the constructor's
            // removals, column 3 is the Price column shown as Amount.
            receivingTable.setColumnSelectionInterval(3, 3);
        }
    }

    /**
     * Adds one detail line per purchase order line picked in PurchasingDialog. The header must
     * have a supplier and a site first, because the dialog lists only orders for that supplier and
     * site.
     */
    private void addPOButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
        } else if (receivingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else {
            String site = receivingsummary.getSiteCode().getSiteCode();
            String supplier = receivingsummary.getSupplierCode().getSupplierCode();

            PurchasingDialog purchasingDialog = new PurchasingDialog(null, supplier, site, getBaseEntityManager());

            Point p = addPOButton.getLocationOnScreen();
            p.move(p.x - purchasingDialog.getWidth() + addItemButton.getWidth(), p.y - purchasingDialog.getHeight() - 5);
            purchasingDialog.setLocation(p);
            purchasingDialog.loadData();
            purchasingDialog.setVisible(true);
            // An empty key list adds nothing.
            for (int k = 0; k < purchasingDialog.getPrimaryKeyList().size(); k++) {
                // Each order line is loaded with a PESSIMISTIC_READ lock. JPA allows a lock mode
                // other than NONE on find only inside an active transaction.
                Purchasing purchasing = entityManager.find(Purchasing.class, purchasingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(purchasing.getItemCode());
                receiving.setPurchasingID(purchasing);
                // Customer, price and the five percentages are copied from the order line, so the
                // receipt starts with the ordered terms.
                receiving.setCustomerCode(purchasing.getCustomerCode());
                receiving.setPrice(purchasing.getPrice());
                receiving.setPercentage1(purchasing.getPercentage1());
                receiving.setPercentage2(purchasing.getPercentage2());
                receiving.setPercentage3(purchasing.getPercentage3());
                receiving.setPercentage4(purchasing.getPercentage4());
                receiving.setPercentage5(purchasing.getPercentage5());

                // The link is set on both sides, so the purchasing entity's receiving list
                // includes the new line. This mirrors the unlink done when a detail or header is
                // deleted.
                purchasing.getReceivingList().add(receiving);
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);

            }
        }
    }

    /**
     * Sets the customer chosen in CustomerDialog on every selected detail line. If the dialog
     * returns no key, customer stays null and the selected lines get a null customer.
     */
    private void setCustomerButtonActionPerformed(ActionEvent evt) {
        CustomerDialog customerDialog = new CustomerDialog(null, null, entityManager);
        Point p = setCustomerButton.getLocationOnScreen();
        p.move(p.x - customerDialog.getWidth() + setCustomerButton.getWidth(), p.y - customerDialog.getHeight() - 5);
        customerDialog.setLocation(p);
        customerDialog.loadData();
        customerDialog.setVisible(true);
        Customer customer = null;
        if (customerDialog.getPrimaryKey() != null) {
            customer = entityManager.find(Customer.class, customerDialog.getPrimaryKey());
        }
        for (int i = 0; i < receivingTable.getSelectedRowCount(); i++) {
            Receiving receiving = receivingList.get((receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
            receiving.setCustomerCode(customer);
        }
    }

    /**
     * Starts a new header from the selected one and copies its lines. It calls super.performAdd
     * directly, bypassing this class's override, so the transaction type is copied from the source
     * along with site, supplier and term rather than looked up by mode.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {
        Receivingsummary source = (Receivingsummary) fetchEntityFromList();
        Receivingsummary destination = (Receivingsummary) super.performAdd(null);
        destination.setSiteCode(source.getSiteCode());
        destination.setSupplierCode(source.getSupplierCode());
        destination.setTypeCode(source.getTypeCode());
        destination.setTermCode(source.getTermCode());

        // Each line copies item, received quantity, price, batch number, percentages and customer.
        // The purchasing link and withdrawals are not copied, so the new lines are tied to no
        // order and carry no issuances.
        for (Receiving sourceDetail : source.getReceivingList()) {
            Receiving destinationDetail = new Receiving();
            destinationDetail.setReceivingNo(destination);
            destinationDetail.setItemCode(sourceDetail.getItemCode());
            destinationDetail.setReceivedQuantity(sourceDetail.getReceivedQuantity());
            destinationDetail.setPrice(sourceDetail.getPrice());
            destinationDetail.setBatchNo(sourceDetail.getBatchNo());
            destinationDetail.setPercentage1(sourceDetail.getPercentage1());
            destinationDetail.setPercentage2(sourceDetail.getPercentage2());
            destinationDetail.setPercentage3(sourceDetail.getPercentage3());
            destinationDetail.setPercentage4(sourceDetail.getPercentage4());
            destinationDetail.setPercentage5(sourceDetail.getPercentage5());
            destinationDetail.setCustomerCode(sourceDetail.getCustomerCode());
            destination.getReceivingList().add(destinationDetail);
            receivingList.add(destinationDetail);
        }
        // Focus goes to the received date, which is not copied from the source.
        receivedDateField.requestFocusInWindow();
    }

    private void documentNoFilterActionPerformed(ActionEvent evt) {
    }

    private JButton addButton;
    private JButton addItemButton;
    private JButton addPOButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JComboBox brandCombo;
    private JButton cancelButton;
    private JButton copyButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser documentDateField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * A single EntityManager shared by every query, find, merge and transaction in the form. It is
     * opened in initComponents and also passed to the base form and the lookup dialogs.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemFilter;
    private JLabel itemPurchasingLabel;
    private JLabel itemPurchasingLabel1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JFormattedTextField numberOfItemsField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private BaseLookup purchasingFilter;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * Detail rows of the currently selected header, bound to receivingTable. rowSelectionChanged
     * clears and refills it, and the detail handlers add and remove entries.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Search results bound to summaryTable; performFilter clears and refills the list.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton setCustomerButton;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    private BindingGroup bindingGroup;

    /**
     * The last brand chosen in ItemDialog, null until the first item is added.
     */
    String brand = null;

    /**
     * No extra condition is checked before the base delete flow; the issuance check is made in
     * performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Saving is not vetoed here; numbering of new headers happens in customSave.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Reloads the detail table whenever the header selection changes.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter drops any sort order left over from the previous header's lines.
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        // With no selected header the detail table stays empty, and button states are not
        // recomputed here.
        if (summaryTable.getSelectedRow() != -1) {
            receivingList.addAll(((Receivingsummary) fetchEntityFromList()).getReceivingList());
            // Sorted by Receiving's natural order, which requires Receiving to implement
            // Comparable. The first line is then selected and scrolled into view.
            Collections.sort(receivingList);
            if (!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            updateButtonState();
        }
        // The base handler runs last, after the detail list has been refilled.
        super.rowSelectionChanged();
    }

    /**
     * Recomputes which action buttons and detail columns are enabled from the form state, the
     * selected header's status and the user's rights. It first turns off the four status-dependent
     * buttons and unlocks the detail columns. In NORMAL state it then locks the columns again and
     * re-enables buttons by rule; in any other state the columns stay editable and the buttons
     * stay off.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        copyButton.setEnabled(false);
        enableColumn(receivingTable, "Seq", true);
        enableColumn(receivingTable, "Previous", true);
        enableColumn(receivingTable, "Current", true);
        enableColumn(receivingTable, "Received", true);
        if (formFunction == FormFunction.Voucher) {
            enableColumn(receivingTable, "Amount", true);
        }
        enableColumn(receivingTable, "Price", true);
        enableColumn(receivingTable, "%1", true);
        enableColumn(receivingTable, "%2", true);
        enableColumn(receivingTable, "%3", true);
        enableColumn(receivingTable, "%4", true);
        enableColumn(receivingTable, "%5", true);

        // Integer division spreads the total width evenly: 700 pixels over the 7 Receiving columns
        // gives 100 each, and over the 4 Voucher columns gives 175 each.
        int columnWidth = (int) Math.floor(receivingTable.getColumnModel().getTotalColumnWidth() / receivingTable.getColumnCount());
        for (int i = 0; i < receivingTable.getColumnCount(); i++) {
            receivingTable.getColumnModel().getColumn(i).setMaxWidth(500);
            receivingTable.getColumnModel().getColumn(i).setWidth(columnWidth);
            receivingTable.getColumnModel().getColumn(i).setResizable(true);
        }

        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            enableColumn(receivingTable, "Price", true);

            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "Seq", false);
                enableColumn(receivingTable, "Received", false);
                if (formFunction == FormFunction.Voucher) {
                    enableColumn(receivingTable, "Amount", false);
                }
                enableColumn(receivingTable, "Price", false);
                enableColumn(receivingTable, "%1", false);
                enableColumn(receivingTable, "%2", false);
                enableColumn(receivingTable, "%3", false);
                enableColumn(receivingTable, "%4", false);
                enableColumn(receivingTable, "%5", false);

                // Approve needs status 'N' and the "<title> - Approve" right.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                }
                // Edit depends on the status: headers not yet approved need the "- Edit" right,
                // while approved ones ('A') need "- Edit Approved".
                if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                // Copy is gated by the Add right, since it creates a new header.
                if (LoginInfo.hasRights(baseTitle + " - Add")) {
                    copyButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Runs the search built from the filter widgets and replaces the summary list with the result.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();

        // Parameters are collected while the query text is built and bound only after createQuery,
        // because each optional condition adds its own named parameter.
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // The query starts from detail lines joined to their header, so detail fields (purchase
        // order, item, batch number) can be filtered. DISTINCT returns a header once even when
        // several of its lines match. A header with no lines never appears.
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.receivingNo receivingsummary ");
        // The item join is added only in Receiving mode, the only mode that filters on item.type.
        if (formFunction == FormFunction.Receiving) {
            query.append("   JOIN receiving.itemCode item ");
        }
        query.append("  WHERE 1 = 1 ");
        if (formFunction == FormFunction.Receiving && !brandCombo.getSelectedItem().toString().equals("All")) {
            query.append("AND item.type = :type ");
            param.put("type", new ItemTypeConverter().convertReverse(brandCombo.getSelectedItem().toString()));
        }
        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND receivingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (purchasingFilter.getEntity() != null) {
            query.append("AND receiving.purchasingID = :purchasing ");
            param.put("purchasing", purchasingFilter.getEntity());
        }

        if (itemFilter.getEntity() != null) {
            query.append("AND receiving.itemCode = :item ");
            param.put("item", itemFilter.getEntity());
        }
        // Substring match on voucher number, reference or batch number. Typing 123 binds %123%,
        // which matches any of those values containing 123.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receivingNo LIKE :filter OR receivingsummary.receiptNo LIKE :filter OR receiving.batchNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either may be left empty.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Each mode sees only its own transaction type, the same codes that performAdd assigns.
        if (formFunction == FormFunction.Receiving) {
            query.append("AND receivingsummary.typeCode.typeCode = 'RR' ");
        } else {
            query.append("AND receivingsummary.typeCode.typeCode = 'Voucher' ");
        }

        if (statusFilter.getSelectedItem().equals("New")) {
            query.append("AND receivingsummary.status = 'N' ");
        } else if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append("AND receivingsummary.status = 'A' ");
        }

        receivingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        // Adding to the observable list updates summaryTable, and the buttons are then refreshed
        // for the new contents.
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
        updateButtonState();

    }

    /**
     * Creates the header through the base form, then stamps the transaction type for the mode,
     * looked up by primary key. find returns null if that key does not exist.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        if (formFunction == FormFunction.Voucher) {
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "Voucher"));
        } else {
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
        }

        updateButtonState();
        return receivingsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The detail table's selected row is saved before the base edit step and restored after
        // it.
        int row = receivingTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(receivingTable, row);
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Editing an approved header ('A') restamps the approval with the current date.
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));//to update the previously approved receiving's approved by and date
        }
    }

    /**
     * Deletes all lines of the selected header and marks the header cancelled, but only when none
     * of its lines has withdrawals.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // A true result is treated as an open transaction, and each path below commits or rolls it
        // back.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            for (int i = 0; i < receivingList.size(); i++) {
                // A single line with withdrawals blocks the whole delete, and the transaction is
                // rolled back.
                if (receivingList.get(i).getWithdrawalList() != null && !receivingList.get(i).getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the RR due to issuances.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // i--, i++ leaves i at 0, so each pass handles the first remaining line. The loop
                // ends once the removals have emptied receivingList.
                for (int i = 0; i < receivingList.size(); i--, i++) { // to make sure that all the items are deleted
                    Receiving receiving = entityManager.merge(receivingList.get(i));
                    // Purchase order links are undone and the order's received quantity
                    // recomputed, as in deleteDetailButtonActionPerformed.
                    if (receiving.getPurchasingID() != null) {
                        receiving.getPurchasingID().getReceivingList().remove(receiving);
                        receiving.getPurchasingID().recomputeReceivedQuantity();
                    }
                    receivingList.remove(receiving);
                    entityManager.remove(receiving);
                    receivingsummary.getReceivingList().remove(receiving);

                }
                // The header is kept with status 'C' rather than removed. With no lines left, it
                // no longer matches performFilter's join from Receiving.
                receivingsummary.update();
                receivingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Declining the confirmation rolls back, leaving the header and its lines
                // unchanged.
                entityManager.getTransaction().rollback();
            }
        }
        updateButtonState();
    }

    /**
     * Assigns the document number to a new header just before saving; edited headers keep their
     * number. The series is built from the type's series code, the site code and the received
     * date.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Site and type must be set at this point. A null from getTypeCode() or getSiteCode()
            // throws NullPointerException here.
            receivingsummary.setReceivingNo(generateTransactionSeries(
                    receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode(), receivingsummary.getActualReceivedDate()));
        }
    }

    /**
     * Button and column states are recomputed after every state change so they match the new
     * state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

}

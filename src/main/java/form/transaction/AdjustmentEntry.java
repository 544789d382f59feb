/*
 * Edits stock adjustments that are kept as two records sharing one number: a receiving summary of
 * type ADJ whose lines are increases, and a withdrawal summary whose lines are decreases. The left
 * pane lists receiving summaries of type ADJ found by performFilter; selecting one fills the bound
 * header fields, and rowSelectionChanged loads both sets of lines and stores the paired withdrawal
 * summary in entityContainer. performAdd stores a fresh withdrawal summary there for a new record,
 * and the add-decrease, approve, canSave and customSave code all read it back from that container.
 * canSave validates both summaries and then splits every decrease not yet tied to a receiving
 * across that item's receivings with stock left, lowest receivingID first. customSave numbers the
 * receiving summary and copies its number, reference and date onto the withdrawal summary, which
 * it persists.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.ItemDialog;

/**
 * Inventory adjustment: a receiving of type ADJ whose lines raise the stock, paired with a withdrawal of the
 * same number whose lines take stock out first in, first out.
 */
public class AdjustmentEntry extends BaseTransaction {

    /**
     * Creates new form AdjustmentEntry
     */
    public AdjustmentEntry() {
        // initComponents has to run before the base registration below, since every registered
        // table, list, binding group and button is created there.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // Receipt number, adjustment date, remarks and both add-line buttons are registered
        // through addBaseEditableAlways; the other header fields are left disabled as
        // initComponents sets them.
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addIncreaseButton);
        addBaseEditableAlways(addDecreaseButton);

        // Only the left-pane date filters get setFieldProperties; the header date fields are
        // configured inside initComponents.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds the entity manager, three observable lists, the bound tables and the layout, then
     * binds every binding at once. The three queries contain WHERE 0 = 1, so each list starts
     * empty; rows arrive only when performFilter fills the summary list or rowSelectionChanged
     * fills the line lists.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // While Beans.isDesignTime() is true, the entity manager and its queries stay null and
        // each list is an empty list, so a design tool can build the form without a persistence
        // unit.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        // The list is observable, so the summary table bound to it follows later clear and addAll
        // calls in performFilter.
        receivingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        entityContainer = new panel.EntityContainer();
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        searchFilter = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        rightPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        receivingNoField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        receiptNoField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        approvedByField = new lookup.BaseLookup();
        jLabel12 = new javax.swing.JLabel();
        documentDateField = new com.toedter.calendar.JDateChooser();
        jLabel11 = new javax.swing.JLabel();
        receivedDateField = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        printButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        receivingTable = new javax.swing.JTable();
        addIncreaseButton = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        addDecreaseButton = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1250, 620));

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        leftPanel.setName("leftPanel"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The summary table is bound read-write to receivingsummaryList, but every column is
        // marked non-editable, so it only displays the records.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Adjustment No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Reference");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 2 is the Date and column 3 the Status of the bindings above; the count check
        // skips this when the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // performFilter compares the selected item with the exact texts New and Approved, so
        // renaming these entries changes the filter to behave like All.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(searchFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(statusFilter, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(searchFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, 0))
        );

        // This button is the one handed to the base as its filter button; its listener is not
        // added here.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Adjustment No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        // Header fields follow selectedElement of the summary table; with no row selected, or when
        // the property can't be read, text fields show an empty string and the lookup and date
        // fields get null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Reference:");
        jLabel3.setName("jLabel3"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Remarks:");
        jLabel8.setName("jLabel8"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // The lookups carry whole user entities rather than text, so the bound property is entity
        // and its empty value is null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Adjustment Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        // Print and Approve are the only header buttons wired here; Add, Save and Cancel are
        // registered with the base in the constructor.
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel2.setText("Increase:");
        jLabel2.setName("jLabel2"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);

        // Increase lines: sequence, description and model are read-only, while quantity, cost and
        // remarks have no setEditable(false), so updateButtonState decides through enableColumn
        // whether they can be edited.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingSeq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Model");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // Column 3 is Quantity and column 4 is Cost; both get a DoubleEditor with pattern #,##0.00
        // and the shared amount renderer.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setMaxWidth(30);
            receivingTable.getColumnModel().getColumn(3).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(4).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addIncreaseButton.setText("Add Increase");
        addIncreaseButton.setName("addIncreaseButton"); // NOI18N
        addIncreaseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addIncreaseButtonActionPerformed(evt);
            }
        });

        jLabel6.setText("Decrease:");
        jLabel6.setName("jLabel6"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Decrease lines have no cost column; their quantity and remarks are the columns that can
        // be edited, and the receiving each part draws from is not shown.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Model");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        // Column 3 is the decrease Quantity, edited and rendered like the increase quantity.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setMaxWidth(30);
            withdrawalTable.getColumnModel().getColumn(3).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        addDecreaseButton.setText("Add Decrease");
        addDecreaseButton.setName("addDecreaseButton"); // NOI18N
        addDecreaseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDecreaseButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel8)
                            .addComponent(jLabel13)
                            .addComponent(jLabel7))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(receivingNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                            .addComponent(receiptNoField)
                            .addComponent(remarksField)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel11)
                            .addComponent(jLabel5))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(documentDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(receivedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addIncreaseButton))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addDecreaseButton)))
                .addContainerGap())
        );

        // Linking sizes gives each label column, and the two add buttons, a common width so the
        // fields beside them line up.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLabel1, jLabel13, jLabel3, jLabel7, jLabel8});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLabel11, jLabel12, jLabel5});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {addDecreaseButton, addIncreaseButton});

        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(receivingNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(receivedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(receiptNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(approveButton)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(addIncreaseButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(addDecreaseButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(rightPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1238, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Every binding created above is only added to the group, and this single call binds the
        // group after all of them exist.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Prints the adjustment under the number of the summary returned by fetchEntityFromList; any
     * exception, including one from a missing selection, is shown as a message dialog.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            ReportLoader.showAdjustment(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * After performEdit succeeds, both branches below end the entity manager's transaction with
     * commit or rollback, so one is open at this point.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

            // Only status 'N' moves to 'A', and the receiving and withdrawal summaries are stamped
            // together so both halves show the same approver; each side gets its own new Date().
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // The logged-in user is merged so that the approver reference is an instance
                // managed by this form's entity manager.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());

                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new Date());

                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                // A record already in another status is not changed; the rollback ends the
                // transaction performEdit started.
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Runs on both branches to reload the line lists and, through the base, the button
            // state for the current row.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Adds an increase line for a picked item; no site is passed, so the item dialog is not
     * limited to one site.
     */
    private void addIncreaseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addIncreaseButtonActionPerformed
        Item item = pickItem(null);

        if (item != null) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            Receiving receiving = new Receiving();
            // The link is set on both sides, so the new line is in the summary's own receiving
            // list as well as in the table's list.
            receiving.setReceivingNo(receivingsummary);
            receivingsummary.getReceivingList().add(receiving);
            receiving.setItemCode(item);
            // The price defaults to the item's cost, or 0 when the item has no cost.
            receiving.setPrice(item.getCost() == null ? 0d : item.getCost());
            // The sequence is the new row count, so with 3 lines shown the new one gets 4; lines
            // removed in between are not renumbered.
            receiving.setReceivingSeq(receivingList.size() + 1);
            receivingList.add(receiving);

            // Selects the new last row so its quantity can be entered straight away.
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }//GEN-LAST:event_addIncreaseButtonActionPerformed

    private void addDecreaseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDecreaseButtonActionPerformed
        // The decrease side reads the withdrawal summary held by entityContainer and passes its
        // site code to the item dialog, so a summary without a site cannot reach pickItem.
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        Item item = pickItem(withdrawalsummary.getSiteCode().getSiteCode());

        if (item != null) {
            // No quantity and no receiving are set here; the receiving stays null until canSave
            // assigns one.
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setItemCode(item);
            withdrawal.setSeq(withdrawalList.size() + 1);
            withdrawalList.add(withdrawal);

            selectRow(withdrawalTable, withdrawalList.size() - 1);
        }
    }//GEN-LAST:event_addDecreaseButtonActionPerformed

    /** Shows the inventory items (with their available quantity when a site is given) and returns the one picked, or null. */
    private Item pickItem(String site) {
        // The dialog is told the site and the extra condition on Inventory; it uses the entity
        // manager registered as base, while the chosen item is then found through this form's
        // entityManager, so the line refers to an instance that manager holds.
        ItemDialog itemDialog = new ItemDialog(null, site, "AND Inventory > 0 ", getBaseEntityManager());
        itemDialog.setLocationRelativeTo(this);
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // A null key means nothing was picked, and both callers then add no line.
        return itemDialog.getPrimaryKey() == null ? null : entityManager.find(Item.class, itemDialog.getPrimaryKey());
    }

    @Override
    protected boolean canSave() {
        // Validation comes first: the receiving summary checks itself against the shown increase
        // lines, and only when it reports no error is the withdrawal summary checked.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        String error = receivingsummary.getSaveError(receivingList);
        if (error.equals(receivingsummary.msgNoError())) {
            error = withdrawalsummary.getSaveError();
        }

        // Both errors are compared with the receiving summary's no-error message; any other text
        // is shown and stops the save.
        if (!error.equals(receivingsummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }

        // Take each new decrease from the oldest receivings of its item, splitting it where one runs out;
        // the receivings of an item are read afresh once, so that a second decrease of it sees the first
        List<Item> refreshedItems = new ArrayList<>();
        // An index loop is used because the list grows while it runs, and size() is read again on
        // every pass.
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal withdrawal = withdrawalList.get(i);

            // Lines that already point to a receiving were allocated earlier and are left
            // untouched; only lines without one are allocated here.
            if (withdrawal.getReceivingID() == null) {
                // Receivings of the same item with received minus issued above zero, lowest
                // receivingID first, which gives the first-in, first-out order.
                Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivedQuantity - r.issuedQuantity > 0 ORDER BY r.receivingID");
                query.setParameter("item", withdrawal.getItemCode());
                // refreshedItems relies on Item equality through contains; the refresh hint is set
                // only on the first query per item in this save.
                if (!refreshedItems.contains(withdrawal.getItemCode())) {
                    query.setHint("eclipselink.refresh", "true");
                    refreshedItems.add(withdrawal.getItemCode());
                }
                List<Receiving> stockList = query.getResultList();

                // The whole decrease must fit first: for 10 wanted and two receivings with 4 and 5
                // available, 1 remains, which exceeds the 0.001 tolerance for rounding, so the
                // save is refused with a message.
                double quantity = withdrawal.getReleasedQuantity();
                for (Receiving receiving : stockList) {
                    quantity -= receiving.getAvailable();
                }

                if (quantity > 0.001) {
                    JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                    return false;
                }

                // Allocation starts again from the full quantity; the first receiving with stock
                // fills the original line, and each further one gets a new part.
                quantity = withdrawal.getReleasedQuantity();
                Withdrawal part = withdrawal;
                for (Receiving receiving : stockList) {
                    // Receivings with nothing left are skipped, and once the quantity reaches zero
                    // the remaining receivings add nothing.
                    if (quantity > 0 && receiving.getAvailable() > 0) {
                        if (part == null) {
                            // A new part copies item, remarks and sequence from the line being
                            // split, so every part of one decrease shows the same number.
                            part = new Withdrawal();
                            part.setWithdrawalNo(withdrawalsummary);
                            withdrawalsummary.getWithdrawalList().add(part);
                            part.setItemCode(withdrawal.getItemCode());
                            part.setRemarks(withdrawal.getRemarks());
                            part.setSeq(withdrawal.getSeq());
                            // The part goes just after the line being split, and ++i moves the
                            // outer index past it so the outer loop does not visit the part again.
                            withdrawalList.add(++i, part);
                        }

                        // Each part takes the smaller of what is still wanted and what the
                        // receiving has; for 10 wanted against 4, 5 and 3 available, the parts get
                        // 4, 5 and 1 and the last 2 stay in that receiving.
                        part.setReleasedQuantity(Math.min(quantity, receiving.getAvailable()));
                        quantity -= part.getReleasedQuantity();
                        part.setReceivingID(receiving);
                        receiving.getWithdrawalList().add(part);
                        // Recomputing the issued quantity right away lowers this receiving's
                        // available amount, so a later decrease of the same item in this save sees
                        // what this one took.
                        receiving.recomputeIssuedQuantity();
                        part = null;
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // New sorters are created on each reload, so any sort the user set on the line tables is
        // cleared.
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        receivingList.clear();
        withdrawalList.clear();

        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            // A summary without a number, such as one added but not yet saved, leaves both line
            // lists empty and keeps the withdrawal summary already in entityContainer.
            if (receivingsummary.getReceivingNo() != null) {
                receivingList.addAll(receivingsummary.getReceivingList());

                // The withdrawal summary is found by the receiving number because customSave gives
                // both records the same number.
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

                entityContainer.setWithdrawalsummary(withdrawalsummary);
            }
        }

        // The base call comes last, after the lists and entityContainer already describe the
        // selected row.
        super.rowSelectionChanged();
    }

    /**
     * Both buttons are disabled first and only turned on in NORMAL state with a row selected.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);

        // Line quantities, costs and remarks can be edited in any state other than NORMAL, and are
        // locked while records are only browsed.
        enableColumn(receivingTable, "Quantity", formState != FormState.NORMAL);
        enableColumn(receivingTable, "Cost", formState != FormState.NORMAL);
        enableColumn(receivingTable, "Remarks", formState != FormState.NORMAL);
        enableColumn(withdrawalTable, "Quantity", formState != FormState.NORMAL);
        enableColumn(withdrawalTable, "Remarks", formState != FormState.NORMAL);

        if (summaryTable.getSelectedRow() != -1 && formState == FormState.NORMAL) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            // Approve needs status 'N' and the right named by the form title followed by -
            // Approve; Print needs only its own right, in any status.
            if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }

            if (LoginInfo.hasRights(baseTitle + " - Print")) {
                printButton.setEnabled(true);
            }
        }
    }

    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {
        // The same ADJ type is given to both halves of the new adjustment.
        Transactiontype type = entityManager.find(Transactiontype.class, "ADJ");

        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        // The withdrawal summary is given a fixed customer key, and the receiving summary below a
        // fixed supplier key, both read through this entity manager.
        withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        withdrawalsummary.setTypeCode(type);

        // The withdrawal summary is stored before super.performAdd runs; rowSelectionChanged
        // replaces it only for a summary that has a number, which a new one lacks until
        // customSave.
        entityContainer.setWithdrawalsummary(withdrawalsummary);

        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, "S-0000"));
        receivingsummary.setTypeCode(type);
        // The adjustment date starts as today; customSave later numbers the record from this date.
        receivingsummary.setActualReceivedDate(new Date());

        return receivingsummary;
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        // The number is built from the type's series code, the summary's site code and its
        // adjustment date, so all three must be set by the time of saving.
        receivingsummary.setReceivingNo(generateTransactionSeries(
                receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode(), receivingsummary.getActualReceivedDate()));

        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        // Number, reference and date are copied at save time, after edits made to the receiving
        // side, so the withdrawal half always matches what was saved.
        withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
        withdrawalsummary.setDocumentNo(receivingsummary.getReceiptNo());
        withdrawalsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());

        // Only the withdrawal summary is persisted here; its lines, split parts included, were
        // added to its withdrawal list earlier.
        entityManager.persist(withdrawalsummary);
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base sets the state first, so updateButtonState reads the new formState.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // Rebuilds the summary list from a JPQL query limited to type ADJ, adding only the
        // conditions whose filter fields are filled.
        receivingsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT receivingsummary ");
        query.append("   FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.typeCode = 'ADJ' ");

        if (!searchFilter.getText().isEmpty()) {
            // One search text is matched anywhere in the reference, the number or the remarks;
            // typing 12 matches numbers and references containing 12.
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search OR receivingsummary.remarks LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        // Both date bounds are inclusive and each is applied only when its chooser holds a date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // All adds no status condition; New maps to 'N' and Approved to 'A'.
        if (statusFilter.getSelectedItem().equals("New")) {
            query.append("AND receivingsummary.status = 'N' ");
        } else if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append("AND receivingsummary.status = 'A' ");
        }

        query.append("ORDER BY receivingsummary.receivingNo ");

        // The field is replaced by a query built from the final text, and the collected parameters
        // are set on it after it exists.
        receivingsummaryQuery = entityManager.createQuery(query.toString());

        java.util.Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }

        // Clearing the list at the start and adding here lets the bound summary table follow the
        // new result.
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDecreaseButton;
    private javax.swing.JButton addIncreaseButton;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private javax.swing.JButton cancelButton;
    private com.toedter.calendar.JDateChooser documentDateField;
    /**
     * Holds the withdrawal summary paired with the selected or newly added receiving summary.
     */
    private panel.EntityContainer entityContainer;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPanel;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JTextField receiptNoField;
    private com.toedter.calendar.JDateChooser receivedDateField;
    /**
     * Observable list behind the increase table; filled by rowSelectionChanged and appended to by
     * the add-increase handler.
     */
    private java.util.List<entity.Receiving> receivingList;
    private javax.swing.JTextField receivingNoField;
    /**
     * In this class this query only produces the initial empty receiving list.
     */
    private javax.persistence.Query receivingQuery;
    private javax.swing.JTable receivingTable;
    private java.util.List<entity.Receivingsummary> receivingsummaryList;
    private javax.persistence.Query receivingsummaryQuery;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField searchFilter;
    private javax.swing.JComboBox<String> statusFilter;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    /**
     * Observable list behind the decrease table; besides the added lines it also receives the
     * split parts inserted by canSave.
     */
    private java.util.List<entity.Withdrawal> withdrawalList;
    private javax.persistence.Query withdrawalQuery;
    private javax.swing.JTable withdrawalTable;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}

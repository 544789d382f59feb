/*
 * Records an assembly: a Receivingsummary with one Receiving line for the assembled item, paired
 * with a Withdrawalsummary whose Withdrawal lines take component stock out of receivings.
 * performFilter fills the left table; picking a row makes rowSelectionChanged load the
 * Withdrawalsummary stored under the header's receiving number, and the header's first Receiving,
 * into entityContainer, which several right-hand fields bind to. Component lines come from the
 * bill of materials (Generate) or from picked receivings (Add Detail); canSave ties unlinked lines
 * to stock, then customSave numbers a new record and prices the assembled item. Approve and delete
 * finish the transaction left open once performEdit(entityManager, summaryTable,
 * receivingsummaryList) returns true.
 */
package form.transaction;

import common.LoginInfo;

import entity.Customer;
import entity.Item;
import entity.Itemitem;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;
import lookup.ReceivingDialog;

/**
 * Extends BaseTransaction, from which formState, fetchEntityFromList, selectRow, enableColumn,
 * generateTransactionSeries, the renderers, integerConverter and the date format come; the
 * overridden hooks below carry the assembly-specific rules.
 */
public class AssemblyEntry extends BaseTransaction {

    /**
     * Creates new form AssemblyEntry
     */
    public AssemblyEntry() {
        // Must run before the setBase calls: it creates every component and the entity manager
        // they receive, and these fields are still null until then.
        initComponents();

        // Hands the form's widgets, the bound header list, its entity class, the entity manager
        // and the binding group to the base class before any of its methods are used.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        // Rows of receivingsummaryList are Receivingsummary objects, which is why
        // fetchEntityFromList results are cast to that type throughout this class.
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);

        // Registers the header inputs and the detail buttons with the base class as editable ones;
        // apart from the two detail buttons, each of these is created disabled in initComponents.
        addBaseEditableAlways(serialStartField);
        addBaseEditableAlways(serialEndField);
        addBaseEditableAlways(rsField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addSourceButton);
        addBaseEditableAlways(deleteSourceButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Item, assembled quantity and Generate are registered too; unlike the header fields
        // above, the item and quantity fields bind to the Receiving held in entityContainer
        // instead of to the selected summary row.
        addBaseEditableAlways(itemCodeField);
        addBaseEditableAlways(receivedQuantityField);
        addBaseEditableAlways(generateButton);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group is created first so each binding made below can be added to it and bound
        // together at the end.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // One entity manager from persistence unit PU serves the whole form: every query, find,
        // merge, remove and commit below goes through it. At design time it is null and the lists
        // below stay empty.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the header table opens empty until performFilter
        // builds a real query and refills the list.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        // Wrapped as an observable list so the table binding sees adds and removes; later code
        // clears and refills this same instance instead of replacing it, since the binding keeps a
        // reference to it.
        receivingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        // Holds the current Withdrawalsummary and Receiving; performAdd and rowSelectionChanged
        // set them, and the item, quantity and RS fields bind to its receiving property.
        entityContainer = new panel.EntityContainer();
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        // The detail list shown in withdrawalTable, built the same way; rowSelectionChanged clears
        // it and copies in the lines of the selected assembly's Withdrawalsummary.
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        itemCodeFilter = new lookup.BaseLookup();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel17 = new javax.swing.JLabel();
        searchFilter = new javax.swing.JTextField();
        statusFilter = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        itemgroupCodeFilter = new lookup.BaseLookup();
        jLabel18 = new javax.swing.JLabel();
        filterButton = new javax.swing.JButton();
        rightPanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        receivingNoField = new javax.swing.JTextField();
        documentDateField = new com.toedter.calendar.JDateChooser();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        approveButton = new javax.swing.JButton();
        approvedByField = new lookup.BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel12 = new javax.swing.JLabel();
        receivedDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        addSourceButton = new javax.swing.JButton();
        deleteSourceButton = new javax.swing.JButton();
        sourceTotalButton = new javax.swing.JButton();
        itemCodeField = new lookup.BaseLookup();
        receivedQuantityField = new javax.swing.JFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        generateButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        serialStartField = new javax.swing.JFormattedTextField();
        serialEndField = new javax.swing.JFormattedTextField();
        jLabel9 = new javax.swing.JLabel();
        rsField = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(1250, 620));

        // The divider at 650 pixels gives the filter and header list the left part and the
        // selected assembly the right part of the 1250-pixel preferred width.
        jSplitPane1.setDividerLocation(650);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1234, 569));

        leftPanel.setName("leftPanel"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is on, so view row numbers can differ from indexes in receivingsummaryList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Columns are created in this order: 0 Start, 1 End, 2 RS, 3 Item, 4 Date, 5 Status; the
        // getColumn(4) and getColumn(5) calls below depend on it. No column is editable in the
        // table itself.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${serialStart}"));
        columnBinding.setColumnName("Start");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${serialEnd}"));
        columnBinding.setColumnName("End");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${RSNo}"));
        columnBinding.setColumnName("RS");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${assembledItem.itemSpecs}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is a Character; elsewhere the code compares it with 'N', 'A' and 'C'.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard skips the width and renderer setup if the binding produced no columns;
        // otherwise Date and Status are capped at 80 pixels and drawn with the inherited
        // renderers.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(5).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        jPanel2.setName("jPanel2"); // NOI18N

        // Both filter date pickers use the inherited dateFormat pattern, as the header date fields
        // do.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        // These strings are compared literally in performFilter: New adds status 'N', Approved
        // adds status 'A', and All adds no status condition.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        itemgroupCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemgroupCodeFilter.setName("itemgroupCodeFilter"); // NOI18N

        jLabel18.setText("Item Group:");
        jLabel18.setName("jLabel18"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Filter panel laid out in three rows: Item beside Item Group, Status beside the from date
        // under the Date label, and Search beside the To date.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(jLabel10)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(statusFilter, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                    .addComponent(searchFilter))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel18)
                    .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                    .addComponent(itemgroupCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(itemgroupCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel10)
                        .addComponent(jLabel18, javax.swing.GroupLayout.Alignment.TRAILING)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)
                        .addComponent(jLabel15)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(searchFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16)))
                .addGap(0, 0, 0))
        );

        // The item lookup and its label, and the date pickers with their labels, are forced to
        // share heights so each filter row lines up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // No listener is added here; the button goes to setBaseFilterButton in the constructor.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        // The left side stacks the filter panel, the 197-pixel Load button at the right edge, and
        // the header table, which takes the remaining height.
        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE)
                        .addGap(6, 6, 6))
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, 197, javax.swing.GroupLayout.PREFERRED_SIZE)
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
        // Preferred width of 723 pixels for the detail side, shared with the left side through the
        // split pane.
        rightPanel.setPreferredSize(new java.awt.Dimension(723, 500));

        // Save, Edit, Add, Cancel and Delete get no listeners in this class either; they are
        // passed to the base class in the constructor.
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Created disabled and, unlike the fields registered in the constructor, not handed to the
        // base class as editable; it displays the preparer bound from the selected row.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field from here on is bound READ_WRITE to a property of summaryTable's
        // selectedElement, so it shows the selected Receivingsummary and writes edits back into
        // that entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        // Text fields map a null or unreadable source to an empty string; the date and lookup
        // fields map them to null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        // Besides the binding, customSave reads this picker's date directly when it generates the
        // number of a new record.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        // The approved date is set by the approve handler and again by performEdit when an
        // approved record is edited.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Assembly No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Mnemonic v, since A already belongs to Add.
        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        // Approve, Add Detail, Delete Detail, View Total and Generate are the only buttons wired
        // to this class's own handlers.
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        // Filled from the merged login user by approve and by editing an approved record.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Assembly Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        // Bound to actualReceivedDate, the date shown in the table's Date column, matched by the
        // date filters and copied to the Withdrawalsummary's delivery date in customSave.
        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Serial:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // Sortable too, so deleteSourceButtonActionPerformed converts selected view rows back to
        // model indexes before reading withdrawalList.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Detail columns in order: 0 #, 1 Description, 2 Model, 3 Available Qty, 4 Use Qty. The
        // index-based width, editor and renderer calls below and setColumnSelectionInterval(3, 3)
        // in the handlers depend on this order; updateButtonState finds # and Use Qty by header
        // text instead.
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
        // Read through receivingID, which is null on lines made by Generate until canSave links
        // them to stock.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingID.available}"));
        columnBinding.setColumnName("Available Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Use Qty is the line's releasedQuantity, the figure View Total adds up and customSave
        // multiplies by the receiving price.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Use Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(4).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(4).setMaxWidth(100);
            // Use Qty gets a numeric editor with the #,##0.00 pattern; whether the column can be
            // edited is switched by enableColumn in updateButtonState.
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addSourceButton.setMnemonic('t');
        addSourceButton.setText("Add Detail");
        addSourceButton.setName("addSourceButton"); // NOI18N
        addSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSourceButtonActionPerformed(evt);
            }
        });

        deleteSourceButton.setText("Delete Detail");
        deleteSourceButton.setName("deleteSourceButton"); // NOI18N
        deleteSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteSourceButtonActionPerformed(evt);
            }
        });

        sourceTotalButton.setText("View Total");
        sourceTotalButton.setName("sourceTotalButton"); // NOI18N
        sourceTotalButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceTotalButtonActionPerformed(evt);
            }
        });

        // The lookup's extra clause leaves out items whose Type is R or X, while the Add Detail
        // dialog is given a filter asking for Type R.
        itemCodeField.setEnabled(false);
        itemCodeField.setFilter("AND item.Type NOT IN ('R', 'X')");
        itemCodeField.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        // Bound to entityContainer's receiving.itemCode, so it changes when setReceiving is called
        // in performAdd or rowSelectionChanged, not when the table selection moves.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${receiving.itemCode}"), itemCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Whole numbers with grouping, e.g. 1,200; DoubleConverter turns the field's number into
        // the Double receivedQuantity that Generate multiplies by and customSave divides by.
        receivedQuantityField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        receivedQuantityField.setEnabled(false);
        receivedQuantityField.setName("receivedQuantityField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${receiving.receivedQuantity}"), receivedQuantityField, org.jdesktop.beansbinding.BeanProperty.create("value"), "receivedQuantityField");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new converter.DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Assembled Qty:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Assembled Item:");
        jLabel3.setName("jLabel3"); // NOI18N

        generateButton.setText("Generate");
        generateButton.setName("generateButton"); // NOI18N
        generateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        // Remarks are also one of the four texts the Search filter matches.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Remarks:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The # pattern shows serial numbers without grouping, e.g. 10450 instead of 10,450; the
        // inherited integerConverter maps the value to the Integer serialStart and serialEnd that
        // a numeric search compares against.
        serialStartField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#"))));
        serialStartField.setEnabled(false);
        serialStartField.setName("serialStartField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.serialStart}"), serialStartField, org.jdesktop.beansbinding.BeanProperty.create("value"), "serialStartFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        serialEndField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#"))));
        serialEndField.setEnabled(false);
        serialEndField.setName("serialEndField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.serialEnd}"), serialEndField, org.jdesktop.beansbinding.BeanProperty.create("value"), "serialEndFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("-");
        jLabel9.setName("jLabel9"); // NOI18N

        rsField.setEnabled(false);
        rsField.setName("rsField"); // NOI18N

        // Labelled RS but bound to the Receiving line's batchNo, which the text search also
        // matches.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${receiving.batchNo}"), rsField, org.jdesktop.beansbinding.BeanProperty.create("text"), "rsFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("RS:");
        jLabel14.setName("jLabel14"); // NOI18N

        // The right side holds two columns of labelled header fields, a row with Generate at the
        // left and Approve through Cancel at the right, a separator, the detail table, and the
        // detail buttons right-aligned below it.
        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel13))
                                .addComponent(jLabel7))
                            .addComponent(jLabel8))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(remarksField)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(receivingNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                .addGap(1, 1, 1)))
                        .addGap(18, 18, 18)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel11)
                            .addComponent(jLabel2)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel14))
                        .addGap(8, 8, 8)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(serialStartField, javax.swing.GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)
                                .addGap(6, 6, 6)
                                .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 7, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6)
                                .addComponent(serialEndField, javax.swing.GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE))
                            .addComponent(receivedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                            .addComponent(receivedQuantityField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                            .addComponent(approvedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                            .addComponent(documentDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                            .addComponent(rsField, javax.swing.GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addSourceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteSourceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sourceTotalButton))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(generateButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
            .addComponent(jScrollPane3)
        );

        // Labels in each column share one width so their fields start at the same x position.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLabel11, jLabel12, jLabel2, jLabel5, jLabel6});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLabel1, jLabel13, jLabel3, jLabel7, jLabel8});

        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(receivingNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(serialStartField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(serialEndField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(rsField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(receivedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(itemCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(6, 6, 6)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(receivedQuantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(generateButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(deleteSourceButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addSourceButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(sourceTotalButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Field heights in the first rows are linked to their labels so each label stays level
        // with its input.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {documentDateField, jLabel12, receivingNoField});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel11, receivedDateField});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel1, jLabel13, jLabel3, jLabel7, jLabel8});

        jSplitPane1.setRightComponent(rightPanel);

        // The split pane fills the content pane, filters and headers on the left, the selected
        // assembly on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 1238, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Binds the field bindings added to the group; it runs after every addBinding call above
        // so each one is included.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs only when performEdit(entityManager, summaryTable, receivingsummaryList) returns true,
     * after which the transaction is committed or rolled back here.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // entityContainer must already hold the Withdrawalsummary of this same row, which
            // rowSelectionChanged puts there on selection.
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

            // Only new records move to approved: both the receiving and the withdrawal headers get
            // status A, the current user and the current time, and one commit saves both. Any
            // other status rolls the open transaction back.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // merge returns the User instance managed by this entity manager, so the header
                // points to a managed entity rather than to the object held by LoginInfo.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());

                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new Date());

                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Runs on both paths to reload the detail lines and recompute which buttons apply to
            // the resulting status.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    private void addSourceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addSourceButtonActionPerformed

        // Builds a JPQL fragment excluding receivings already used by a line; e.g. lines linked to
        // receivings 12 and 15 give AND ReceivingID <> 12 AND ReceivingID <> 15 AND item.Type =
        // 'R'. Lines from Generate have no receiving and add nothing; the trailing spaces keep the
        // appended clauses apart.
        StringBuilder filter = new StringBuilder();

        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getReceivingID() != null) {
                filter.append("AND ReceivingID <> ").append(withdrawalList.get(i).getReceivingID().getReceivingID().toString()).append(" ");
            }
        }

        filter.append("AND item.Type = 'R' ");

        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        // The dialog is scoped by the current Withdrawalsummary's site and customer, so both must
        // be set on it, and it is given the base entity manager.
        ReceivingDialog receivingDialog = new ReceivingDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), withdrawalsummary.getCustomerCode().getCustomerCode(),
                filter.toString(), getBaseEntityManager());

        // Places the dialog above the button with their right edges aligned and a 5-pixel gap: a
        // 100-wide button at screen (900, 600) and a 500 by 300 dialog give (500, 295).
        Point p = addSourceButton.getLocationOnScreen();
        p.move(p.x - receivingDialog.getWidth() + addSourceButton.getWidth(), p.y - receivingDialog.getHeight() - 5);
        receivingDialog.setLocation(p);

        receivingDialog.loadData();
        receivingDialog.setVisible(true);

        // Reads the primary keys chosen in the dialog once setVisible returns; each key becomes
        // one new Withdrawal line.
        for (int k = 0; k < receivingDialog.getPrimaryKeyList().size(); k++) {
            try {
                // The PESSIMISTIC_READ lock is taken in the current transaction; if it cannot be
                // had, or anything else in this block throws, the catch below handles that key.
                Receiving receiving = entityManager.find(Receiving.class, receivingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);

                Withdrawal withdrawal = new Withdrawal();
                withdrawal.setWithdrawalNo(withdrawalsummary);
                // The line count is read before and after the add so firePropertyChange reports
                // the old and new numberOfItems to listeners.
                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                // Both sides of the Receiving to Withdrawal link are set so the in-memory lists
                // agree; item and price are copied from the picked receiving.
                withdrawal.setReceivingID(receiving);
                withdrawal.setItemCode(receiving.getItemCode());
                receiving.getWithdrawalList().add(withdrawal);
                withdrawal.setPrice(receiving.getPrice());
                // Sequence numbers run from 1: with three lines shown, the new one gets 4.
                withdrawal.setSeq(withdrawalList.size() + 1);
                withdrawalList.add(withdrawal);

                // Selects the new last row and puts focus on its column 3, Available Qty.
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(3, 3);
            } catch (Exception e) {
                // A JPA rollback detaches every managed entity, so after reporting the lock
                // failure the code begins a new transaction to stay in edit mode and merges the
                // header, the Withdrawalsummary and each detail line back, putting the managed
                // copies returned by merge into the lists and entityContainer. The loop then goes
                // on with the next key.
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();

                // indexOf finds the header by equals on Receivingsummary, and set swaps in the
                // managed copy at that same position.
                receivingsummaryList.set(receivingsummaryList.indexOf(fetchEntityFromList()), (Receivingsummary) entityManager.merge(fetchEntityFromList()));
                entityContainer.setWithdrawalsummary(entityManager.merge(withdrawalsummary));

                for (int i = 0; i < withdrawalList.size(); i++) {
                    withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                }
            }
        }
    }//GEN-LAST:event_addSourceButtonActionPerformed

    private void deleteSourceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteSourceButtonActionPerformed

        // Collects the selected lines first, as model indexes, because removing a line shifts the
        // remaining rows and would change what later view indexes point to.
        List<Withdrawal> list = new ArrayList<>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // At least one line must stay: with 3 rows all selected, the first two go and the
            // third gets this message. The check uses the table's current row count, which drops
            // with each removal.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal withdrawal = list.get(i);
                // The line leaves the detail list, loses its receiving link and is scheduled for
                // removal in the entity manager; the database row goes when the changes are
                // flushed or committed.
                withdrawalList.remove(withdrawal);
                withdrawal.setReceivingID(null);
                entityManager.remove(withdrawal);

                // The Withdrawalsummary drops the line too, with a numberOfItems change event
                // built as in Add Detail.
                Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                // Selects the last remaining row and focuses its column 3.
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(3, 3);
            }
        }
    }//GEN-LAST:event_deleteSourceButtonActionPerformed

    private void sourceTotalButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sourceTotalButtonActionPerformed

        // Totals Use Qty per item: distinct items are gathered in first-seen order by
        // List.contains, which uses equals on Item, then each item's non-null released quantities
        // are summed. Lines A 2, B 1, A 3.5 give rows A 5.5 and B 1.
        List<Item> itemList = new ArrayList<>();
        javax.swing.table.DefaultTableModel model = new javax.swing.table.DefaultTableModel();
        model.addColumn("Item");
        model.addColumn("Quantity");

        for (int i = 0; i < withdrawalList.size(); i++) {
            if (!itemList.contains(withdrawalList.get(i).getItemCode())) {
                itemList.add(withdrawalList.get(i).getItemCode());
            }
        }

        for (int i = 0; i < itemList.size(); i++) {
            double quantity = 0;

            for (int j = 0; j < withdrawalList.size(); j++) {
                if (itemList.get(i).equals(withdrawalList.get(j).getItemCode()) && withdrawalList.get(j).getReleasedQuantity() != null) {
                    quantity += withdrawalList.get(j).getReleasedQuantity();
                }
            }

            model.addRow(new Object[]{itemList.get(i).toString(), quantity});
        }

        // A plain table over an unbound DefaultTableModel; the Quantity column uses the same
        // amount renderer as the detail table.
        javax.swing.JTable table = new javax.swing.JTable(model);
        table.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(1).setMaxWidth(100);

        javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(table);
        table.setFillsViewportHeight(true);
        table.setRowHeight(20);

        BaseDialog dialog = new BaseDialog(null, true);
        // The dialog's corner goes to half this form's width and height, used as screen
        // coordinates, and the dialog is 400 by 300 pixels.
        dialog.setLocation(getWidth() / 2, getHeight() / 2);
        dialog.add(scrollPane);
        dialog.setSize(400, 300);
        dialog.setTitle("Source Totals");
        dialog.setVisible(true);
    }//GEN-LAST:event_sourceTotalButtonActionPerformed

    private void generateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateButtonActionPerformed
        // Needs both the assembled item and its quantity on the Receiving in entityContainer;
        // otherwise only a message is shown.
        if (entityContainer.getReceiving().getItemCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select assembled item first.");
        } else if (entityContainer.getReceiving().getReceivedQuantity() == null) {
            JOptionPane.showMessageDialog(this, "Please input assembled quantity first.");
        } else {
            // Reads the bill of materials: each Itemitem whose item1 is the assembled item names a
            // component in item2 and its quantity per assembled unit.
            Query query = entityManager.createQuery("SELECT i FROM Itemitem i WHERE i.item1 = :itemCode");
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            query.setParameter("itemCode", entityContainer.getReceiving().getItemCode());

            List<Itemitem> itemitemList = query.getResultList();
            for (Itemitem itemitem : itemitemList) {
                // Line quantity is assembled quantity times quantity per unit: assembling 10 with
                // a per-unit 2.5 gives 25.
                double quantity = entityContainer.getReceiving().getReceivedQuantity() * itemitem.getQuantity();

                // The new line has no receiving and a price of 0; canSave later ties it to stock
                // receivings. Each click appends another set of lines and keeps the existing ones.
                Withdrawal withdrawal = new Withdrawal();
                withdrawal.setWithdrawalNo(withdrawalsummary);
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawal.setItemCode(itemitem.getItem2());
                withdrawal.setPrice(0d);
                withdrawal.setReleasedQuantity(quantity);
                withdrawal.setSeq(withdrawalList.size() + 1);
                withdrawalList.add(withdrawal);
            }
        }
    }//GEN-LAST:event_generateButtonActionPerformed

    @Override
    protected boolean canDelete() {
        // Gives no veto here; performDelete asks for confirmation, and updateButtonState disables
        // Delete for status C.
        return true;
    }

    @Override
    protected boolean canSave() {
        // Checks run in this order: a non-empty receiptNo, shown as Document No., no save error on
        // the Withdrawalsummary, then linking of unlinked lines to stock. Returning false leaves
        // the record unsaved after showing why.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        // performAdd fills this with ASSEMBLY, so a new record passes unless the value is cleared.
        if (receivingsummary.getReceiptNo() == null || receivingsummary.getReceiptNo().isEmpty()) {
            JOptionPane.showMessageDialog(this, receivingsummary.msgValueRequired("Document No."));
            return false;
        } else if (!withdrawalsummary.getSaveError().equals(withdrawalsummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, withdrawalsummary.getSaveError());
            return false;
        } else {
            List<Withdrawal> withdrawalsToSplit = new ArrayList<>();

            // Looping by index matters here: a split inserts the remainder at i + 1, so the next
            // pass reaches it, finds its receiving already set and skips it.
            for (int i = 0; i < withdrawalList.size(); i++) {
                Withdrawal withdrawal = withdrawalList.get(i);

                // Only lines with no receiving whose item group has inventory above zero are
                // linked; other lines are saved as they are, without a stock check.
                if (withdrawal.getReceivingID() == null && withdrawal.getItemCode().getItemGroupCode().getInventory() > 0) {
                    // Candidate receivings of the same item with stock left, received minus issued
                    // above zero, oldest ID first; the refresh hint asks the JPA provider to
                    // reread them from the database instead of using cached copies.
                    Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivedQuantity - r.issuedQuantity > 0 ORDER BY r.receivingID");
                    query.setParameter("item", withdrawal.getItemCode());
                    query.setHint("eclipselink.refresh", "true");
                    List<Receiving> receivingList = query.getResultList();
                    Double quantity = withdrawal.getReleasedQuantity();

                    // Total stock across those receivings; if the line asks for more, nothing is
                    // linked and the save is refused. Asking 25 against 10 and 20 passes, asking
                    // 35 fails.
                    double available = 0;
                    for (Receiving receiving : receivingList) {
                        available += receiving.getAvailable();
                    }

                    if (quantity > available) {
                        JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                        return false;
                    }

                    if (quantity != null) {
                        // Spread the quantity over the receivings in order, splitting the withdrawal where one runs out
                        Withdrawal part = withdrawal;
                        // Asking 25 from receivings R1 with 10 and R2 with 20: R1 gets the line
                        // cut to 10 and a new part of 15 inserted after it; R2 covers those 15,
                        // quantity becomes 0, and later receivings are passed over. Each new part
                        // copies item and price from the original line.
                        for (Receiving receiving : receivingList) {
                            if (quantity > 0) {
                                part.setReceivingID(receiving);
                                receiving.getWithdrawalList().add(part);

                                if (receiving.getAvailable() >= quantity) {
                                    quantity = 0d;
                                } else {
                                    quantity -= receiving.getAvailable();
                                    part.setReleasedQuantity(receiving.getAvailable());

                                    part = new Withdrawal();
                                    part.setReleasedQuantity(quantity);
                                    withdrawalsummary.getWithdrawalList().add(part);
                                    part.setWithdrawalNo(withdrawalsummary);
                                    part.setItemCode(withdrawal.getItemCode());
                                    part.setPrice(withdrawal.getPrice());
                                    withdrawalList.add(i + 1, part);
                                }

                                // Called on each receiving that took a part, after the part was
                                // added to its withdrawal list.
                                receiving.recomputeIssuedQuantity();
                            }
                        }
                    }
                }
            }

            // the receivings read afresh above have lost the rows of this assembly not yet saved: link them again
            if (!withdrawalsummary.getSaveError().equals(withdrawalsummary.msgNoError())) {
                // The Withdrawalsummary's save error is checked a second time, now that its lines
                // have been linked and split.
                JOptionPane.showMessageDialog(this, withdrawalsummary.getSaveError());
                return false;
            }
            return true;
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter drops any sort left from the previous record, and the list is then
        // cleared before new lines are added.
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();

        // With no selected row only the clearing above and the base class's handling happen.
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            // A new, unsaved header has no receivingNo yet, so its lines are not looked up and
            // entityContainer keeps the Withdrawalsummary performAdd put there.
            if (receivingsummary.getReceivingNo() != null) {
                // The Withdrawalsummary shares its key with the receiving header, as customSave
                // sets withdrawalNo to receivingNo; merge yields the managed instance whose lines
                // are copied into withdrawalList.
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());
                withdrawalsummary = entityManager.merge(withdrawalsummary);
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

                entityContainer.setWithdrawalsummary(withdrawalsummary);

                // Selects the first detail line when there is one.
                if (withdrawalTable.getRowCount() > 0) {
                    withdrawalTable.setRowSelectionInterval(0, 0);
                }
            }

            // The header's Receiving lines are queried and the first becomes entityContainer's
            // receiving, which the item, quantity and RS fields show; with no result, the previous
            // receiving stays in the container.
            Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.receivingNo = :receivingNo");
            query.setParameter("receivingNo", fetchEntityFromList());
            List<Receiving> result = query.getResultList();

            if (!result.isEmpty()) {
                entityContainer.setReceiving(result.get(0));
            }

            // Buttons are refreshed only when a row is selected; super.rowSelectionChanged runs in
            // both cases and last.
            updateButtonState();
        }

        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Starts with approve, edit and delete disabled and the # and Use Qty columns enabled;
        // with a row selected in NORMAL state it locks those columns and enables buttons by status
        // and by rights named baseTitle plus a suffix. Without a selection or outside NORMAL
        // state, all three buttons stay off and the columns stay open.
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Use Qty", true);

        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            if (formState == FormState.NORMAL) {
                enableColumn(withdrawalTable, "#", false);
                enableColumn(withdrawalTable, "Use Qty", false);

                // Approve needs status N; for status A without the Edit Approved right, Edit stays
                // disabled.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }

                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }

                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }

                // Delete is offered for any status except C, the status performDelete sets.
                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {
        // The AS transaction type is read once and given to both new headers; performFilter
        // selects headers by the same code.
        Transactiontype type = entityManager.find(Transactiontype.class, "AS");

        // The base class creates the new Receivingsummary; a fixed supplier code and the receipt
        // number ASSEMBLY are set on it, the latter satisfying canSave's Document No. check.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, "S-0000"));
        receivingsummary.setTypeCode(type);
        receivingsummary.setReceiptNo("ASSEMBLY");

        // The matching Withdrawalsummary is built with an empty line list and kept only in
        // entityContainer; customSave persists it on the first save.
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        withdrawalsummary.setTypeCode(type);
        withdrawalsummary.setWithdrawalList(new ArrayList());
        withdrawalsummary.setDocumentNo("ASSEMBLY");

        entityContainer.setWithdrawalsummary(withdrawalsummary);

        // The single Receiving line for the assembled item is linked both ways and put in
        // entityContainer, so the item and quantity fields edit it.
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(receivingsummary);
        receivingsummary.getReceivingList().add(receiving);

        entityContainer.setReceiving(receiving);

        return receivingsummary;
    }

    @Override
    protected void performEdit(java.awt.event.ActionEvent evt) {
        // The selected detail row is read before super.performEdit and selected again afterwards
        // so the detail selection is kept.
        int withdrawalRow = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, withdrawalRow);

        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        // Editing an approved record restamps approver and approval date with the current user and
        // time.
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected void customSave() {
        // Only a new record gets a number: generateTransactionSeries takes the type's series code,
        // the site code and the document date. The Withdrawalsummary reuses that number as its own
        // key, which rowSelectionChanged relies on to find it.
        if (formState == FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            receivingsummary.setReceivingNo(generateTransactionSeries(
                    receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode(), documentDateField.getDate()));

            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
            // Delivery date and preparer are copied from the receiving header, and only now is the
            // Withdrawalsummary persisted.
            withdrawalsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());
            withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());

            entityManager.persist(withdrawalsummary);
        }

        // Assembled unit price is the cost of linked lines divided by the assembled quantity: 10
        // at 3.00 and 15 at 4.00 over 5 units give (30 + 60) / 5 = 18.00. Lines without a
        // receiving add nothing; with no quantity the price is not touched.
        if (entityContainer.getReceiving().getReceivedQuantity() != null) {
            double amount = 0d;
            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getReceivingID() != null) {
                    amount += withdrawal.getReceivingID().getPrice() * withdrawal.getReleasedQuantity();
                }
            }

            entityContainer.getReceiving().setPrice(amount / entityContainer.getReceiving().getReceivedQuantity());
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // Every state change refreshes approve, edit, delete and the detail column editing to
        // match the new state.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // The bound list is emptied in place; the new query fills it at the end.
        receivingsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // Selects headers through their Receiving lines joined to item, so item and item group
        // filters can apply; DISTINCT keeps a header with several matching lines to one row. Only
        // headers with no type or type AS are taken.
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.receivingNo receivingsummary ");
        query.append("   JOIN receiving.itemCode item ");
        query.append("  WHERE (receivingsummary.typeCode IS NULL OR receivingsummary.typeCode.typeCode = 'AS') ");

        // Each optional filter adds its clause and puts its value in the map under the same name
        // as the query parameter.
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND receiving.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }

        if (itemgroupCodeFilter.getEntity() != null) {
            query.append("AND item.itemGroupCode = :group ");
            param.put("group", itemgroupCodeFilter.getEntity());
        }

        // The search text is wrapped in % for a contains match, and one parameter serves all four
        // LIKE tests. The group's closing parenthesis is added below either way.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search");
            query.append(" OR receiving.batchNo LIKE :search OR receivingsummary.remarks LIKE :search ");
            param.put("search", "%" + searchFilter.getText() + "%");

            try {
                // A whole-number search also matches any header whose serial range holds it: 1250
                // finds a header with serials 1200 to 1299. AND binds tighter than OR, so the
                // range pair stays one alternative inside the parentheses. Text that does not
                // parse, like A-12, just closes the group.
                int serial = Integer.parseInt(searchFilter.getText());
                query.append("OR :serial >= receivingsummary.serialStart AND :serial <= receivingsummary.serialEnd) ");
                param.put("serial", serial);
            } catch (Exception e) {
                query.append(")");
            }
        }

        // Date limits are inclusive and apply to actualReceivedDate.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The combo's strings decide the status clause; All adds none.
        if (statusFilter.getSelectedItem().equals("New")) {
            query.append("AND receivingsummary.status = 'N' ");
        } else if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append("AND receivingsummary.status = 'A' ");
        }

        // The query field is replaced, and parameters are bound from the map only after the query
        // exists, since setParameter is called on it.
        receivingsummaryQuery = entityManager.createQuery(query.toString());

        java.util.Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }

        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }

    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else {
            // performEdit must return true first; the transaction it leaves open is committed
            // after confirmation, or rolled back when the user says no.
            if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
                Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
                // merge gives the managed Withdrawalsummary, whose line list is changed below.
                Withdrawalsummary withdrawalsummary = entityManager.merge(entityContainer.getWithdrawalsummary());

                if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        Withdrawal withdrawal = withdrawalList.get(i);
                        withdrawalList.remove(withdrawal);
                        // i-- pairs with the loop's i++ to stay at index 0 while the list shrinks:
                        // with 3 lines, the same index removes each in turn until the list is
                        // empty.
                        i--;
                        // Each line is merged before remove because remove needs a managed
                        // instance; then it is unlinked from the header and from its receiving,
                        // whose issued quantity is recomputed.
                        entityManager.remove(entityManager.merge(withdrawal));

                        withdrawalsummary.getWithdrawalList().remove(withdrawal);
                        if (withdrawal.getReceivingID() != null) {
                            withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
                            withdrawal.getReceivingID().recomputeIssuedQuantity();
                        }
                    }

                    // Receiving lines are removed and the header's list emptied, so no line of the
                    // assembled item remains.
                    for (Receiving receiving : receivingsummary.getReceivingList()) {
                        entityManager.remove(receiving);
                    }
                    receivingsummary.getReceivingList().clear();

                    // update() is called on each header before its status becomes C; the headers
                    // themselves are not removed.
                    withdrawalsummary.update();
                    withdrawalsummary.setStatus('C');
                    receivingsummary.update();
                    receivingsummary.setStatus('C');

                    try {
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Record deleted.");
                    } catch (RuntimeException ex) {
                        // On a failed commit the transaction is rolled back if still active, the
                        // error shown, the header reread from the database into the same list
                        // position, and the details reloaded.
                        if (entityManager.getTransaction().isActive()) {
                            entityManager.getTransaction().rollback();
                        }
                        JOptionPane.showMessageDialog(this, ex.getMessage());
                        receivingsummaryList.set(receivingsummaryList.indexOf(receivingsummary),
                                entityManager.find(Receivingsummary.class, receivingsummary.getReceivingNo()));
                        rowSelectionChanged();
                    }
                } else {
                    // Answering no leaves everything as it was by rolling back the transaction
                    // performEdit opened.
                    entityManager.getTransaction().rollback();
                }
            }

            // Buttons are refreshed whatever the outcome, once a row was selected.
            updateButtonState();
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addSourceButton;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteSourceButton;
    private com.toedter.calendar.JDateChooser documentDateField;
    private javax.swing.JButton editButton;
    /**
     * Holds the current Withdrawalsummary and Receiving between handlers; set in performAdd,
     * rowSelectionChanged and the lock-failure path of Add Detail.
     */
    private panel.EntityContainer entityContainer;
    /**
     * Shared by every query and change in the form; the handlers here commit or roll back its
     * transaction.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JButton generateButton;
    /**
     * itemCodeField edits the assembled item of the current record, while itemCodeFilter below
     * only narrows performFilter.
     */
    private lookup.BaseLookup itemCodeField;
    private lookup.BaseLookup itemCodeFilter;
    private lookup.BaseLookup itemgroupCodeFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPanel;
    private lookup.BaseLookup preparedByField;
    private com.toedter.calendar.JDateChooser receivedDateField;
    private javax.swing.JFormattedTextField receivedQuantityField;
    private javax.swing.JTextField receivingNoField;
    /**
     * Observable list bound to summaryTable; cleared and refilled in place, not reassigned outside
     * initComponents.
     */
    private java.util.List<entity.Receivingsummary> receivingsummaryList;
    /**
     * Replaced by performFilter with each new filter query.
     */
    private javax.persistence.Query receivingsummaryQuery;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JTextField rsField;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField searchFilter;
    private javax.swing.JFormattedTextField serialEndField;
    private javax.swing.JFormattedTextField serialStartField;
    private javax.swing.JButton sourceTotalButton;
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    /**
     * Observable list of detail lines bound to withdrawalTable; filled by rowSelectionChanged and
     * changed by the detail handlers, Generate and the splits in canSave.
     */
    private java.util.List<entity.Withdrawal> withdrawalList;
    private javax.persistence.Query withdrawalQuery;
    private javax.swing.JTable withdrawalTable;
    /**
     * Holds the bindings made in initComponents; the base class receives it in the constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}

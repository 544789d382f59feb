/*
 * Edits payment headers (Paymentsummary) together with their payment means (Paymentdetails) and
 * the lines they settle (Payment), for customers or for suppliers as fixed by the FormFunction
 * given to the constructor. The left pane filters and lists headers. Bindings tie the right pane's
 * header fields to the selected header, and rowSelectionChanged copies that header's two child
 * lists into the observable lists shown by the lower tables. Buttons, list and bindings are handed
 * to BaseTransaction, and the protected methods at the end override or extend its steps. One
 * entity manager serves every query and change, and the handlers keep each entity's own child list
 * and the bound list in step by hand.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.Counter;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receivingreturndetail;
import entity.Receivingsummary;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableRowSorter;

import lookup.CounterDialog;
import lookup.ReceivingreturnDialog;
import lookup.ReceivingsummaryDialogForPayment;
import lookup.WithdrawalsummaryDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * Each instance is fixed to one FormFunction for its lifetime. The constructor relabels widgets,
 * hides buttons and removes table columns once, and nothing later restores them, so working in the
 * other mode means opening a new frame.
 */
public class PaymentEntry extends BaseTransaction {

    /**
     * Prefix handed to generateTransactionSeries when a new receivable header is saved. Payable
     * headers use the literal prefix "CV" in customSave, so changing this value affects only
     * receivable numbering.
     */
    String type = "AR";

    /**
     * Chooses between customer receivables and supplier payables. The choice decides lookup types,
     * header bindings, visible columns and buttons, the query's type letter ('R' or 'P') and the
     * numbering prefix.
     */
    public enum FormFunction {RECEIVABLE, PAYABLE};
    /**
     * Read by initComponents as well as by every handler, so it must hold its value before
     * initComponents runs.
     */
    private FormFunction formFunction;
    
    public PaymentEntry(FormFunction formFunction) {
        // Assigned before initComponents because that method branches on formFunction to pick the
        // filter lookup types and to bind the header lookup to supplierCode or customerCode. With
        // null here every comparison with PAYABLE would be false and the customer branch would
        // always be taken.
        this.formFunction = formFunction;
        initComponents();
        
        // Hands the filter button, summary table, header list, entity class, entity manager and
        // binding group to BaseTransaction, then the standard add, save, delete, cancel and edit
        // buttons. These calls must follow initComponents, which creates the objects they pass.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(paymentsummaryList);        
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);                
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        
        // Header fields and detail buttons given to the base form for unlocking. Every one goes
        // through addBaseEditableAlways except the customer/supplier lookup, which is registered
        // through addBaseEditableOnAdd.
        addBaseEditableAlways(paymentDateField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addCounterButton);
        addBaseEditableAlways(addCounterFromOtherCustomer);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addDrButton);
        addBaseEditableAlways(addPaymentDetailsButton);
        addBaseEditableAlways(deletePaymentDetailsButton);
        
        // The filter date choosers get the base form's shared field setup but are not added to the
        // editable lists, unlike the header date field.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        
        // Columns are removed from each table's view column model only, so the bound list and the
        // table model keep every column. Positions shift after each removal, so three removals at
        // 0 drop the counter System #, Counter # and receiving System # in turn. The removal at 4
        // then hits Balance, leaving Document #, Date, Counter Date, Paid Amount, Adj, Customer
        // and Discount.
        if (formFunction == FormFunction.PAYABLE) {
            customerCodeLabel.setText("Supplier:");
            // Position 1 of the summary table is Customer. Renderers and editors were attached to
            // TableColumn objects in initComponents by their original positions, so they stay with
            // their columns after these removals.
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(0));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(0));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(0));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(4));
            customerSupplierLabel.setText("Supplier:");
            addDrButton.setText("Add RR");
            deleteDetailButton.setText("Delete RR");
            // The counter-based and check-printing buttons are hidden in payable mode.
            // addDrButton, relabelled above, picks receivings instead.
            addCounterButton.setVisible(false);
            addCounterFromOtherCustomer.setVisible(false);
            printCheckButton.setVisible(false);
            addReceivingReturnButton.setVisible(false);
            printDocumentButton.setVisible(false);
        } else {            
            customerCodeLabel.setText("Customer:");
            // Receivable mode drops Supplier (position 2) from the summary table. The three
            // removals at 3 take Document #, Date and Counter Date, and the removal at 5 then
            // takes Adj. That leaves System #, Counter #, receiving System #, Paid Amount,
            // Balance, Customer and Discount, so Paid Amount sits at view position 3 in both
            // modes.
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(2));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(3));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(3));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(3));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(5));
            customerSupplierLabel.setText("Customer:");
            deleteDetailButton.setText("Delete Detail");
            printDocumentButton.setVisible(false);
            addReceivingReturnButton.setVisible(false);
        }
        
        // Registered only after the mode branch has set visibility. setFormState below also
        // enables or disables the print and approve buttons from the user's rights.
        setBasePrintButton(printDocumentButton);
        setBasePostButton(approveButton);
        
        //Default the bank of the first payment detail from the customer's latest payment
        supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            // Runs on every property change of the lookup. That includes the moment the
            // summary-table binding pushes a newly selected header's party into it, not only when
            // the user picks one.
            public void propertyChange(java.beans.PropertyChangeEvent pce) {
                // Only the entity property matters, since the lookup also receives filter changes
                // from its second binding. The customer is read from the header, not from the
                // event, and the step is skipped when the header has no customer.
                if (pce.getPropertyName().equals("entity")) {
                    Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
                    if (paymentsummary.getCustomerCode()!= null) {
                        // Needs at least one detail row and acts only on the first. A bank already
                        // set there, by the user or an earlier run, is never overwritten.
                        // performAdd creates that first row for every new header.
                        if (!paymentdetailsList.isEmpty()) {
                            if (paymentdetailsList.get(0).getBankCode() == null) {
                                // Picks the newest earlier detail for this customer by highest
                                // paymentDetailsID, and setMaxResults(1) limits the fetch to that
                                // one row. For example, details 10, 42 and 57 for the customer
                                // yield the bank of 57. A customer with no earlier details gives
                                // an empty result and no change.
                                Query query = entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE p.paymentNo.customerCode = :customer ORDER BY p.paymentDetailsID DESC");
                                query.setMaxResults(1);
                                query.setParameter("customer", paymentsummary.getCustomerCode());
                                List<Paymentdetails> latest = query.getResultList();
                                if (!latest.isEmpty()) {
                                    paymentdetailsList.get(0).setBankCode(latest.get(0).getBankCode());
                                }
                            }
                        }
                    }
                }
            }
        });
        
        //Key Listener
        KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {
            // Registered with the application-wide KeyboardFocusManager, so it sees key events for
            // every component while this frame exists, not only its own. Only KEY_RELEASED events
            // are forwarded, and formKeyPressed filters further by focus owner.
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (e.getID() == KeyEvent.KEY_RELEASED) {
                    formKeyPressed(e);
                }
                return false;//Let the event continue to its normal target
            }
        };
        // Paired with the removal on frame close below. Without that removal the manager would
        // keep calling this frame's handler, and keep the frame reachable, after it is closed.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
            }
        });
    }
    
    /**
     * Steps the payment date by one day on Up or Down while the inner editor of paymentDateField
     * has focus, which is why the focus owner's parent is compared with the chooser. This acts
     * only in ADD state. Calendar.add carries across month and year ends, so Up on the last day of
     * a month gives the first of the next.
     */
    private void formKeyPressed(KeyEvent evt) {
        if (getFocusOwner() != null && getFocusOwner().getParent() != null) {
            if (getFocusOwner().getParent().equals(paymentDateField)) {
                int keyCode = evt.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.VK_UP: {     
                        if (formState == FormState.ADD) {
                            Date dt = paymentDateField.getDate();
                            Calendar c = Calendar.getInstance();
                            c.setTime(dt);
                            c.add(Calendar.DATE, 1);
                            dt = c.getTime();
                            paymentDateField.setDate(dt);
                        } 
                        break;
                    } 
                    case KeyEvent.VK_DOWN: {          
                        if (formState == FormState.ADD) {
                            Date dt = paymentDateField.getDate();
                            Calendar c = Calendar.getInstance();
                            c.setTime(dt);
                            c.add(Calendar.DATE, -1);
                            dt = c.getTime();
                            paymentDateField.setDate(dt);
                           
                        } 
                        break;
                    } 
                }
                  
            }
            
        }

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding below is added to this group, which is bound in one step at the end of the
        // method and also handed to the base form.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Each frame opens its own EntityManager from the persistence unit "PU". Every query,
        // find, persist, remove and transaction in this form goes through it. When
        // java.beans.Beans reports design time, the null and empty branches avoid any database
        // access.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the header list starts empty. performFilter later
        // replaces this query and fills the list.
        paymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        // Observable lists let the JTableBinding below add and remove table rows as the handlers
        // change the list; a plain list would not notify the table.
        paymentsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        // The payment and detail lists also start empty, and rowSelectionChanged refills them from
        // the selected header.
        paymentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new javax.swing.JComboBox();
        paymentTypeCombo = new javax.swing.JComboBox();
        // Loads only banks with status 'A', ordered by name then branch, and only once here. Banks
        // added or changed while the frame is open do not appear in the Bank cell editor until the
        // frame is reopened.
        bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch"); // NOI18N
        bankList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        withdrawalReceivingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        withdrawalNoFilter = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        addCounterButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        paymentTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        customerCodeLabel = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        supplierCustomerCodeField = new lookup.BaseLookup();
        withdrawalNoLabel1 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        preparedDateField = new com.toedter.calendar.JDateChooser();
        amountField = new javax.swing.JFormattedTextField();
        paymentDateField = new com.toedter.calendar.JDateChooser();
        paymentNoField = new javax.swing.JTextField();
        preparedByField = new lookup.BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        withdrawalNoLabel = new javax.swing.JLabel();
        approvedByField = new lookup.BaseLookup();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        documentNoField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        printCheckButton = new javax.swing.JButton();
        printDocumentButton = new javax.swing.JButton();
        addDrButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        paymentdetailsTable = new javax.swing.JTable();
        addPaymentDetailsButton = new javax.swing.JButton();
        deletePaymentDetailsButton = new javax.swing.JButton();
        addCounterFromOtherCustomer = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        approveButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        addReceivingReturnButton = new javax.swing.JButton();
        printCheckButton1 = new javax.swing.JButton();

        bankCombo.setName("bankCombo"); // NOI18N

        // Feeds bankList into bankCombo, which serves as the Bank column editor of the details
        // table.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // The combo holds the raw codes M, C and O, which are stored in
        // Paymentdetails.paymentType. Only the displayed text is converted.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "M", "C", "O" }));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        paymentTypeCombo.setRenderer(
            new javax.swing.DefaultListCellRenderer()
            {
                @Override
                public Component getListCellRendererComponent(
                    javax.swing.JList     list,
                    Object              value,
                    int                 index,
                    boolean             isSelected,
                    boolean             cellHasFocus)
                {
                    // The base call sets colours and default text, and the text is then replaced
                    // by paymentTypeConverter's forward conversion of the code. value can be null
                    // when nothing is selected, hence the guard.
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    if (value != null) 
                        setText( paymentTypeConverter.convertForward(value).toString() );
                    
                    return this;
                }
            });

        setPreferredSize(new java.awt.Dimension(1250, 620));

        // Initial split position, in pixels, between the filter/summary pane and the header/detail
        // pane.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("System #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        // dateFormat is inherited from the base form, so every date chooser here shares one
        // display pattern.
        toDateFilter.setDateFormatString(dateFormat
        );
        toDateFilter.setName("toDateFilter"); // NOI18N

        // Starts as a customer lookup and is switched to supplier in payable mode, which depends
        // on formFunction being set before initComponents runs. performFilter compares its entity
        // with paymentsummary.customerCode or supplierCode to match.
        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        if (formFunction == FormFunction.PAYABLE)
            customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat
        );
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // In receivable mode this picks a withdrawal and in payable mode a receiving.
        // performFilter matches the chosen entity against payment.withdrawalNo or
        // payment.receivingNo.
        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
        if (formFunction == FormFunction.PAYABLE)
            withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.ReceivingForPayment);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        // performFilter compares the selected item with the exact strings "New" and "Approved",
        // and "All" adds no status condition. Renaming an item here therefore changes what the
        // filter does.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel2.setText("Status:");
        jLabel2.setName("jLabel2"); // NOI18N

        // Filter panel: labels in a trailing-aligned column, inputs beside them, and date range,
        // status and Load in a right-hand column that stretches with the panel.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalReceivingLabel)
                            .addComponent(jLabel17)
                            .addComponent(customerSupplierLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel2)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(statusFilter, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerSupplierLabel))
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Linked vertical sizes keep each label as tall as its field, so label and input rows line
        // up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Auto row sorting means view rows may differ from list order. Code that indexes
        // paymentsummaryList by a selected row converts through convertRowIndexToModel, as the
        // approve handler does.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds six columns from each Paymentsummary in this order: Document No, Customer,
        // Supplier, Date, Amount, Status. The constructor removes position 1 or 2 by these
        // positions. All six are read-only, so header values change only through the bound fields
        // on the right.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Document No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Widths, date and amount renderers and the status renderer are set on the full six-column
        // model before the constructor removes a column.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(new renderer.TransactionStatusRenderer());
        }

        // Left pane: filter panel on top and the summary table filling the rest.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addCounterButton.setMnemonic('t');
        addCounterButton.setText("Add Counter");
        addCounterButton.setName("addCounterButton"); // NOI18N
        addCounterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCounterButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Auto sorting is on here too. rowSelectionChanged installs a fresh sorter whenever the
        // header changes, so new lines appear in list order.
        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);

        // Eleven columns cover both modes: 0 System # and 1 Counter # from the counter, 2 System
        // #, 3 Document # and 4 Date from the receiving, 5 Counter Date, 6 Paid Amount, 7 Balance,
        // 8 Adj, 9 Customer, 10 Discount. The constructor removes unused ones by position, so
        // inserting or reordering a column here changes which ones disappear.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo.counterNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo.documentNo}"));
        columnBinding.setColumnName("Counter #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.receivingNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.receiptNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo.counterDate}"));
        columnBinding.setColumnName("Counter Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Balance is computed from the counter as amount minus its paid amount minus its discount,
        // e.g. 1,000.00 − 400.00 − 50.00 = 550.00. No column class is set, and only receivable
        // mode keeps this column.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo.amount - counterNo.paidAmount - counterNo.discount}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${adjustment}"));
        columnBinding.setColumnName("Adj");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customer}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo.discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        // These are model positions before any removal. 4 and 5 are the two dates, while 6 Paid
        // Amount, 7 Balance and 8 Adj get the amount renderer and a DoubleEditor with pattern
        // #,##0.00. Discount at 10 keeps the default renderer.
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(6).setResizable(false);
            paymentTable.getColumnModel().getColumn(6).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(7).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(8).setPreferredWidth(40);
            paymentTable.getColumnModel().getColumn(8).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        }

        // The constructor always overwrites this text, with "Delete RR" in payable mode and
        // "Delete Detail" in receivable mode.
        deleteDetailButton.setText("Delete Invoice");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel12.setText("Payment Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        // Starts disabled; the constructor registers it as editable on add only.
        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        
        // READ_WRITE ties the lookup's entity to the selected header's supplierCode or
        // customerCode. Picking a party in the lookup writes it into that header, and selecting
        // another row pushes that row's party into the lookup, firing the constructor's listener.
        // The entity binding is added to the group at once. b is then reused for the filter
        // binding from the header's site area code, which alone gets the null-value settings
        // below.
        org.jdesktop.beansbinding.Binding b;
        if (formFunction == FormFunction.PAYABLE){
            b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(b);
            b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "supplierCustomerCodeFieldFilter");
            supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        } else {
            b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(b);
            b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "supplierCustomerCodeFieldFilter");
            supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        }
        b.setSourceNullValue(null);
        b.setSourceUnreadableValue(null);
        bindingGroup.addBinding(b);

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat
        );
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N

        // Each header field below follows summaryTable's selected element through a READ_WRITE
        // binding, so editing an enabled field changes the selected Paymentsummary in memory
        // directly. Date fields map a missing value to null, and text fields map it to an empty
        // string.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Display-only total: the field is disabled and absent from the constructor's editable
        // lists. It formats with grouping and two decimals, so 12345.5 shows as 12,345.50.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);

        paymentDateField.setDateFormatString(dateFormat
        );
        paymentDateField.setEnabled(false);
        paymentDateField.setName("paymentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), paymentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "paymentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Also steps the date on Up or Down, here for key releases the chooser itself receives,
        // and without the ADD-state check used in formKeyPressed.
        paymentDateField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                paymentDateFieldKeyReleased(evt);
            }
        });

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N

        // Shows an empty string until a number exists; customSave assigns the number when a new
        // header is saved.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Prepared Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Payment No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        // Filled by the approve handler together with approvedDate when a header moves from status
        // 'N' to 'A'.
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        approvedDateField.setDateFormatString(dateFormat
        );
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel6.setText("Approved Date:");
        jLabel6.setName("jLabel6"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Approved By:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Hidden in payable mode by the constructor. setFormState enables it only in NORMAL state
        // for users with the print right.
        printCheckButton.setText("Print Congressional Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        // Receivable mode uses this to turn withdrawals into counters with lines. Payable mode
        // relabels it "Add RR" and adds receivings instead.
        addDrButton.setText("Add DR");
        addDrButton.setName("addDrButton"); // NOI18N
        addDrButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDrButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);

        // Five columns that the constructor leaves alone: Payment Type, Check No, Bank, Deposit
        // Date, Amount. The editors below attach by these positions.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Deposit Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentdetailsTable);
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            // Payment Type edits through paymentTypeCombo and displays through
            // PaymentTypeRenderer, and Bank edits through the active-bank combo. Deposit Date uses
            // DateEditor, and Amount uses a DoubleEditor with the #,##0.00 pattern.
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new javax.swing.DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(2).setPreferredWidth(300);
            paymentdetailsTable.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new editor.DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        // "+" adds an empty detail row to the current header, and "-" removes the selected one.
        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
        addPaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
        deletePaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        // Same flow as Add Counter, except the offered counters are not limited to the header's
        // customer.
        addCounterFromOtherCustomer.setText("Add Counter from other Customer");
        addCounterFromOtherCustomer.setName("addCounterFromOtherCustomer"); // NOI18N
        addCounterFromOtherCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCounterFromOtherCustomerActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addReceivingReturnButton.setText("Add Return");
        addReceivingReturnButton.setName("addReceivingReturnButton"); // NOI18N
        addReceivingReturnButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addReceivingReturnButtonActionPerformed(evt);
            }
        });

        // Second check-print button. Receivable mode prints another check layout for the whole
        // payment, and payable mode prints a check from the selected detail row.
        printCheckButton1.setText("Print Baesa Check");
        printCheckButton1.setName("printCheckButton1"); // NOI18N
        printCheckButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printCheckButton1ActionPerformed(evt);
            }
        });

        // Right pane, top to bottom: header fields in two label/field columns, the details table
        // with its +/- buttons, the action buttons, a separator, then the payment-line table and
        // its buttons.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(customerCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paymentNoField)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(remarksField))
                        .addGap(22, 22, 22)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel6)
                            .addComponent(jLabel5)
                            .addComponent(withdrawalNoLabel1)
                            .addComponent(jLabel9))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(preparedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(amountField)
                            .addComponent(paymentDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(printCheckButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printCheckButton1)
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
                        .addComponent(cancelButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(printDocumentButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addReceivingReturnButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDrButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addCounterButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addCounterFromOtherCustomer)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(addPaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paymentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(paymentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(withdrawalNoLabel)
                                .addComponent(jLabel12)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(withdrawalNoLabel1))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(39, 39, 39)
                        .addComponent(customerCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(withdrawalNoLabel2)
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(preparedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addPaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printCheckButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(printCheckButton1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addCounterButton)
                    .addComponent(addDrButton)
                    .addComponent(addCounterFromOtherCustomer)
                    .addComponent(addReceivingReturnButton)
                    .addComponent(printDocumentButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel12, paymentDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel5, preparedDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {amountField, jLabel9});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel6});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedByField, preparedByField, withdrawalNoLabel2});

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the frame's content pane.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1176, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
        );

        // Binds the group only after every binding has been added, so from here the header fields
        // follow the summary table's selection.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Requires a header with a customer. Each counter picked in the dialog becomes a new payment
     * line of the current header.
     */
    private void addCounterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addCounterButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            //Filter
            StringBuilder filter = new StringBuilder();
            // Builds an exclusion clause so counters already on this header are not offered again.
            // Lines on counters C1 and C2 give "AND counter.CounterNo <> 'C1' AND
            // counter.CounterNo <> 'C2' ", and an empty payment list gives an empty filter.
            for (int i = 0; i < paymentList.size(); i++) {
                filter.append("AND counter.CounterNo <> '").append(paymentList.get(i).getCounterNo().getCounterNo()).append("' ");
            }
            String customerCode = paymentsummary.getCustomerCode().getCustomerCode();
            CounterDialog dialog = new CounterDialog(null, customerCode, filter.toString(), getBaseEntityManager());

            dialog.setFocusTable();

            Point p = addCounterButton.getLocationOnScreen();
            // Places the dialog so its right edge lines up with the button's right edge and its
            // bottom sits 5 pixels above the button. With the button at (800, 600) and 100 wide,
            // and a 400×300 dialog, the result is (500, 295).
            p.move((p.x - dialog.getWidth()) + addCounterButton.getWidth(), p.y - dialog.getHeight() - 5);

            dialog.setLocation(p);
            dialog.loadData();
            // The picked keys are read as soon as setVisible returns. A null key list means
            // nothing was picked, and no line is added.
            dialog.setVisible(true);

            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Each counter is loaded through this form's entity manager with a pessimistic
                    // read lock.
                    Counter counterNo = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    Payment payment = new Payment();

                    // Both sides of each relation are set, so the header's and the counter's own
                    // lists include the line without a reload. rowSelectionChanged later rebuilds
                    // the table from the header's list.
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);

                    payment.setCounterNo(counterNo);
                    counterNo.getPaymentList().add(payment);
                    // Defaults the amount to the counter's open balance before this line: amount
                    // 1,000.00 with 400.00 already paid gives 600.00.
                    payment.setPaidAmount(counterNo.getAmount() - counterNo.getPaidAmount());

                    // paymentList is the table's separate copy, so the line is added there too.
                    // The new last row is then selected and focus goes to view column 3, which is
                    // Paid Amount in both modes.
                    paymentList.add(payment);
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                    // persist registers the new line with the entity manager; nothing reaches the
                    // database until a transaction commits.
                    entityManager.persist(payment);
                }
            }
        }
    }//GEN-LAST:event_addCounterButtonActionPerformed

    /**
     * Removes the selected payment line from every list that holds it and lets its counter or
     * receiving update itself.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Counts view rows. A header must keep at least one line, so deletion is refused when one
        // or none remain.
        if (paymentTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else {
            // The selected view row is mapped to a list index because the table can be sorted.
            Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
            if (formFunction.equals(FormFunction.RECEIVABLE)) {
                // Order matters: the paid amount is zeroed and the line leaves the counter's list
                // before recomputePayments runs, so the recomputation sees the counter without
                // this line. The line also leaves the table list, the entity manager and finally
                // the header's list.
                payment.setPaidAmount(0.0);
                payment.getCounterNo().getPaymentList().remove(payment);
                paymentList.remove(payment);
                entityManager.remove(payment);
                payment.getCounterNo().recomputePayments();

                Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
                paymentsummary.getPaymentList().remove(payment);
            } else {
                // Payable lines hang on a receiving instead, so the same steps run against the
                // receiving and end with its reassignPayments.
                payment.setPaidAmount(0.0);
                payment.getReceivingNo().getPaymentList().remove(payment);
                paymentList.remove(payment);
                entityManager.remove(payment);
                payment.getReceivingNo().reassignPayments();

                Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
                paymentsummary.getPaymentList().remove(payment);
            }
        }
        // Runs after a refusal too. It selects the last row and focuses view column 4, which is
        // Balance in receivable mode and Adj in payable mode.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Receivable mode prints through showNewCheck by payment number. Payable mode prints from the
     * header's own bank, supplier name, deposit date and total amount. Report and I/O errors are
     * shown as a message.
     */
    private void printCheckButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printCheckButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formFunction == FormFunction.RECEIVABLE) {
            ReportLoader.showNewCheck(paymentsummary.getPaymentNo(), entityManager);
        } else {
            try {
                ReportLoader.showCheck(paymentsummary.getBankCode().getBankCode(),
                        paymentsummary.getSupplierCode().getSupplierName(),
                        paymentsummary.getDepositDate(),
                        paymentsummary.getTotalAmount(),
                        entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }//GEN-LAST:event_printCheckButtonActionPerformed

    /**
     * Handles both modes. In payable mode the picked receivings become lines; in receivable mode
     * each picked withdrawal first becomes a new counter, which then gets the line.
     */
    private void addDrButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDrButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formFunction == FormFunction.PAYABLE) {
            if (paymentsummary.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, "No Supplier selected.");
            } else {
                //Filter
                String supplierCode = paymentsummary.getSupplierCode().getSupplierCode();
                StringBuilder filter = new StringBuilder();
                // Excludes receivings already on this header, e.g. "AND receiving.ReceivingNo <>
                // 'R1' " for a single line on R1.
                for (int i = 0; i < paymentList.size(); i++) {
                    filter.append("AND receiving.ReceivingNo <> '").append(paymentList.get(i).getReceivingNo().getReceivingNo().toString()).append("' ");
                }

                ReceivingsummaryDialogForPayment receivingForPaymentDialog = new ReceivingsummaryDialogForPayment(null, supplierCode, filter.toString(), getBaseEntityManager());

                Point p = addDrButton.getLocationOnScreen();
                p.move((p.x - receivingForPaymentDialog.getWidth()) + addDrButton.getWidth(), p.y - receivingForPaymentDialog.getHeight() - 5);

                receivingForPaymentDialog.setLocation(p);
                receivingForPaymentDialog.loadData();
                receivingForPaymentDialog.setVisible(true);

                if (receivingForPaymentDialog.getPrimaryKeyList() != null) {

                    for (int i = 0; i < receivingForPaymentDialog.getPrimaryKeyList().size(); i++) {
                        // The receiving is looked up by the string form of the key the dialog
                        // returned, without a lock.
                        Receivingsummary receivingNo = entityManager.find(Receivingsummary.class, receivingForPaymentDialog.getPrimaryKeyList().get(i).toString());
                        Payment payment = new Payment();

                        payment.setPaymentNo(paymentsummary);
                        paymentsummary.getPaymentList().add(payment);

                        payment.setReceivingNo(receivingNo);
                        receivingNo.getPaymentList().add(payment);
                        // The line defaults to the receiving's balance as reported by getBalance.
                        payment.setPaidAmount(receivingNo.getBalance());

                        paymentList.add(payment);
                        selectRow(paymentTable, paymentList.size() - 1);
                        paymentTable.requestFocusInWindow();
                        paymentTable.setColumnSelectionInterval(3, 3);
                    }
                }
            }
        } else {
            if (paymentsummary.getCustomerCode() == null) {
                JOptionPane.showMessageDialog(this, "No Customer selected.");
            } else {
                //Filter
                StringBuilder filter = new StringBuilder();
                // Counters created below take the withdrawal number as their counter number, so
                // comparing withdrawal numbers with the lines' counter numbers keeps withdrawals
                // already on this header out of the dialog. CounterNo IS NULL further limits the
                // list to withdrawals not yet linked to a counter.
                for (int i = 0; i < paymentList.size(); i++) {
                    filter.append("AND withdrawalsummary.WithdrawalNo <> '").append(paymentList.get(i).getCounterNo().getCounterNo()).append("' ");
                }
                filter.append("AND CounterNo IS NULL ");
                String customerCode = paymentsummary.getCustomerCode().getCustomerCode();
                WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(null, customerCode, filter.toString(), getBaseEntityManager());

                // The dialog is anchored to addCounterButton, right-aligned and 5 pixels above it,
                // with the same arithmetic as the counter dialog.
                Point p = addCounterButton.getLocationOnScreen();
                p.move((p.x - dialog.getWidth()) + addCounterButton.getWidth(), p.y - dialog.getHeight() - 5);

                dialog.setLocation(p);
                dialog.loadData();
                dialog.setVisible(true);

                if (dialog.getPrimaryKeyList() != null) {
                    for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                        Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);

                        // The counter copies the withdrawal's number, customer, delivery date (as
                        // counter date), document number and total. The withdrawal is then linked
                        // to it, so once saved it no longer meets the CounterNo IS NULL condition.
                        Counter counter = new Counter();
                        counter.setCounterNo(withdrawalsummary.getWithdrawalNo());
                        counter.setCustomerCode(withdrawalsummary.getCustomerCode());
                        counter.setCounterDate(withdrawalsummary.getDeliveryDate());
                        counter.setDocumentNo(withdrawalsummary.getDocumentNo());
                        counter.setAmount(withdrawalsummary.getTotalAmount());

                        withdrawalsummary.setCounterNo(counter);

                        Payment payment = new Payment();

                        payment.setPaymentNo(paymentsummary);
                        paymentsummary.getPaymentList().add(payment);

                        payment.setCounterNo(counter);
                        counter.getPaymentList().add(payment);
                        // Paid amount defaults to the new counter's amount minus whatever
                        // getPaidAmount reports for it, which is the full withdrawal total when
                        // that starts at zero.
                        payment.setPaidAmount(counter.getAmount() - counter.getPaidAmount());

                        paymentList.add(payment);
                        selectRow(paymentTable, paymentList.size() - 1);
                        paymentTable.requestFocusInWindow();
                        paymentTable.setColumnSelectionInterval(3, 3);
                        // The line is persisted before the counter it references, and both are
                        // written only when a transaction commits.
                        entityManager.persist(payment);
                        entityManager.persist(counter);
                    }
                }
            }
        }
    }//GEN-LAST:event_addDrButtonActionPerformed

    /**
     * Adds an empty detail linked both ways to the current header and shows it in the table.
     * performAdd calls this with a null event, so every new header starts with one detail row, the
     * row the bank-default listener fills.
     */
    private void addPaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addPaymentDetailsButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        Paymentdetails paymentdetails = new Paymentdetails();

        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);

        paymentdetailsList.add(paymentdetails);
    }//GEN-LAST:event_addPaymentDetailsButtonActionPerformed

    private void deletePaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deletePaymentDetailsButtonActionPerformed
        // A selected row is required; otherwise a message is shown and nothing changes.
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            // The row goes through convertRowIndexToModel before indexing the list. The detail is
            // then dropped from the header's list, the table list and the entity manager.
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }//GEN-LAST:event_deletePaymentDetailsButtonActionPerformed

    /**
     * Differs from the Add Counter handler only in the customer code passed to CounterDialog.
     */
    private void addCounterFromOtherCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addCounterFromOtherCustomerActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            //Filter
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < paymentList.size(); i++) {
                filter.append("AND counter.CounterNo <> '").append(paymentList.get(i).getCounterNo().getCounterNo()).append("' ");
            }
            // A null customer code goes to CounterDialog, so the offered counters are not tied to
            // this header's customer. The header must still have a customer of its own.
            String customerCode = null;
            CounterDialog dialog = new CounterDialog(null, customerCode, filter.toString(), getBaseEntityManager());

            dialog.setFocusTable();

            Point p = addCounterButton.getLocationOnScreen();
            p.move((p.x - dialog.getWidth()) + addCounterButton.getWidth(), p.y - dialog.getHeight() - 5);

            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);

            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    Counter counterNo = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    Payment payment = new Payment();

                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);

                    payment.setCounterNo(counterNo);
                    counterNo.getPaymentList().add(payment);
                    payment.setPaidAmount(counterNo.getAmount() - counterNo.getPaidAmount());

                    paymentList.add(payment);
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                    entityManager.persist(payment);
                }
            }
        }
    }//GEN-LAST:event_addCounterFromOtherCustomerActionPerformed

    /**
     * Approves every selected summary row that has status 'N', one transaction per header.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        // Collects approved numbers as " P1, P2," for the closing message.
        String paymentNos = "";
        // Works on all selected rows, so several headers can be approved at once. A failure rolls
        // back only that header's transaction, and the loop moves on to the next.
        for (int i = 0; i < summaryTable.getSelectedRows().length; i++) {

            Paymentsummary paymentsummary = paymentsummaryList.get(summaryTable.convertRowIndexToModel(summaryTable.getSelectedRows()[i]));

            // Headers that are already approved in the selection are skipped without a message.
            if (paymentsummary.getStatus() == 'N') {
                entityManager.getTransaction().begin();
                try {
                    // The header is brought into the entity manager and reloaded under a
                    // pessimistic read lock within the open transaction. The instance returned by
                    // merge is the one that gets approved.
                    entityManager.refresh(entityManager.merge(paymentsummary), LockModeType.PESSIMISTIC_READ);
                    paymentsummary = entityManager.merge(paymentsummary);

                    paymentsummary.setStatus('A');
                    // The logged-in user is merged so the managed header references a managed
                    // user. The approval date is the current time.
                    paymentsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                    paymentsummary.setApprovedDate(new Date());
                    paymentsummary.addUpdateListener();

                    // The managed instance replaces the list element at its model index, so the
                    // bound table and fields show the approved state.
                    paymentsummaryList.set(summaryTable.convertRowIndexToModel(summaryTable.getSelectedRows()[i]), paymentsummary);
                    entityManager.getTransaction().commit();
                    paymentNos += " " + paymentsummary.getPaymentNo() + ",";
                } catch (RuntimeException ex) {
                    if (entityManager.getTransaction().isActive()) {
                        entityManager.getTransaction().rollback();
                    }
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }

            }
        }

        if (!paymentNos.isEmpty()) {
            // substring drops the leading space and trailing comma, so " P1, P2," becomes "P1,
            // P2".
            JOptionPane.showMessageDialog(this, paymentNos.substring(1, (paymentNos.length() - 1)) + " has been approved.");
            refreshRow(summaryTable);
        }

        // Reloads the lower tables and button states for the current selection, whether or not
        // anything was approved.
        rowSelectionChanged();
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Adds lines for receiving-return details of the header's supplier picked in the dialog, each
     * valued from the return quantity and price.
     */
    private void addReceivingReturnButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addReceivingReturnButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        } else {
            //Filter
            String supplierCode = paymentsummary.getSupplierCode().getSupplierCode();
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < paymentList.size(); i++) {
            }

            ReceivingreturnDialog receivingreturnDialog = new ReceivingreturnDialog(null, supplierCode, filter.toString(), getBaseEntityManager());

            Point p = addDrButton.getLocationOnScreen();
            p.move((p.x - receivingreturnDialog.getWidth()) + addDrButton.getWidth(), p.y - receivingreturnDialog.getHeight() - 5);

            receivingreturnDialog.setLocation(p);
            receivingreturnDialog.loadData();
            receivingreturnDialog.setVisible(true);

            if (receivingreturnDialog.getPrimaryKeyList() != null) {

                for (int i = 0; i < receivingreturnDialog.getPrimaryKeyList().size(); i++) {
                    // The return detail is found by its Long key. Its receiving line leads to the
                    // receiving summary that the new line attaches to.
                    Receivingreturndetail receivingreturndetail = entityManager.find(Receivingreturndetail.class, (Long) receivingreturnDialog.getPrimaryKeyList().get(i));
                    Receivingsummary receivingNo = entityManager.find(Receivingreturndetail.class, receivingreturnDialog.getPrimaryKeyList().get(i).toString()).getReceivingID().getReceivingNo();
                    Payment payment = new Payment();

                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);

                    payment.setReceivingNo(receivingNo);
                    receivingNo.getPaymentList().add(payment);
                    // The amount is quantity times the receiving line's price: 3 units at 150.00
                    // give 450.00.
                    payment.setPaidAmount(receivingreturndetail.getQuantity() * receivingreturndetail.getReceivingID().getPrice());

                    paymentList.add(payment);
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }//GEN-LAST:event_addReceivingReturnButtonActionPerformed

    /**
     * Up adds a day and Down subtracts one, in any form state, whenever the chooser itself reports
     * the key release.
     */
    private void paymentDateFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_paymentDateFieldKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            Date dt = paymentDateField.getDate();
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            c.add(Calendar.DATE, 1);
            dt = c.getTime();
            paymentDateField.setDate(dt);
            
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {          
            Date dt = paymentDateField.getDate();
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            c.add(Calendar.DATE, -1);
            dt = c.getTime();         
            paymentDateField.setDate(dt);
            
        }
    }//GEN-LAST:event_paymentDateFieldKeyReleased

    /**
     * Type 'P' headers print a check voucher and any other type an invoice, both by payment
     * number. Report or I/O errors appear as a message.
     */
    private void printDocumentButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printDocumentButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        try {
            if (paymentsummary.getType() == 'P') {
                ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager);
            } else {
                ReportLoader.showInvoice(paymentsummary.getPaymentNo(), entityManager);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printDocumentButtonActionPerformed

    /**
     * Receivable mode prints the whole payment through showNewCheck2.
     */
    private void printCheckButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printCheckButton1ActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formFunction == FormFunction.RECEIVABLE) {
            ReportLoader.showNewCheck2(paymentsummary.getPaymentNo(), entityManager);
        } else {
            try {
                // Payable mode prints from the selected detail row's bank, deposit date and
                // amount, with the header's supplier name. The selected row is used directly as a
                // list index, which matches because this table has no row sorter.
                ReportLoader.showCheck(paymentdetailsList.get(paymentdetailsTable.getSelectedRow()).getBankCode().getBankCode(),
                        paymentsummary.getSupplierCode().getSupplierName(),
                        paymentdetailsList.get(paymentdetailsTable.getSelectedRow()).getDepositDate(),
                        paymentdetailsList.get(paymentdetailsTable.getSelectedRow()).getAmount(),
                        entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }//GEN-LAST:event_printCheckButton1ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addCounterButton;
    private javax.swing.JButton addCounterFromOtherCustomer;
    private javax.swing.JButton addDrButton;
    private javax.swing.JButton addPaymentDetailsButton;
    private javax.swing.JButton addReceivingReturnButton;
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    /**
     * Not placed in any layout; it exists only as the Bank column's cell editor.
     */
    private javax.swing.JComboBox bankCombo;
    /**
     * Active banks for the Bank editor, loaded once when the frame is built.
     */
    private java.util.List<entity.Bank> bankList;
    private javax.persistence.Query bankQuery;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JLabel customerCodeLabel;
    private javax.swing.JLabel customerSupplierLabel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton deletePaymentDetailsButton;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * The one entity manager created in initComponents. Dialogs get it through
     * getBaseEntityManager, which the constructor set to this instance.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private com.toedter.calendar.JDateChooser paymentDateField;
    /**
     * Bound to paymentTable. It holds copies of the selected header's lines, refilled by
     * rowSelectionChanged, so handlers change it and the header's list separately.
     */
    private java.util.List<entity.Payment> paymentList;
    private javax.swing.JTextField paymentNoField;
    private javax.persistence.Query paymentQuery;
    private javax.swing.JTable paymentTable;
    /**
     * Not placed in any layout; it exists only as the Payment Type column's cell editor.
     */
    private javax.swing.JComboBox paymentTypeCombo;
    /**
     * Bound to paymentdetailsTable and refilled from the selected header like paymentList, so
     * handlers keep both lists in step.
     */
    private java.util.List<entity.Paymentdetails> paymentdetailsList;
    private javax.persistence.Query paymentdetailsQuery;
    private javax.swing.JTable paymentdetailsTable;
    /**
     * Bound to summaryTable. performFilter clears and refills it, and approval replaces elements
     * in place.
     */
    private java.util.List<entity.Paymentsummary> paymentsummaryList;
    /**
     * Reassigned by performFilter to each newly built query.
     */
    private javax.persistence.Query paymentsummaryQuery;
    private lookup.BaseLookup preparedByField;
    private com.toedter.calendar.JDateChooser preparedDateField;
    private javax.swing.JButton printCheckButton;
    private javax.swing.JButton printCheckButton1;
    private javax.swing.JButton printDocumentButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JButton saveButton;
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup supplierCustomerCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private lookup.BaseLookup withdrawalNoFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    private javax.swing.JLabel withdrawalNoLabel2;
    private javax.swing.JLabel withdrawalReceivingLabel;
    /**
     * Group holding every binding in the form. It is handed to the base form in the constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    protected boolean canDelete() {
        // Places no condition on deletion: it returns true in every case.
        return true;
    }

    /**
     * Likewise never blocks a save.
     */
    protected boolean canSave() {
        return true;
    }

    /**
     * Replaces the contents of the line and detail tables with those of the newly selected header,
     * then calls the base version last.
     */
    protected void rowSelectionChanged() {
        // A new sorter drops any sort the user applied, so view rows match list order again when
        // the new lines load and the first row is selected.
        paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel())); //Force remove sorting
        // Both lists are cleared even when nothing is selected, which leaves the lower tables
        // empty.
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // addAll copies the header's elements into the bound lists. These remain separate list
            // objects, which is why the add and delete handlers update the entity's list and the
            // bound list separately.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());

            // Selects and scrolls to the first row of each table when the header has any lines or
            // details.
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }
            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }

            // Button and column state is refreshed only when a header is selected; the base call
            // runs in both cases.
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Resets first, then locks down: the edit button starts disabled and the editable columns of
     * both tables enabled. With a header selected in NORMAL state, edit is re-enabled from the
     * user's rights and those columns are disabled. They therefore stay editable only in other
     * form states or when nothing is selected.
     */
    private void updateButtonState() {
        editButton.setEnabled(false);
        enableColumn(paymentTable, "Discount", true);
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentTable, "Adj", true);
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Deposit Date", true);
        enableColumn(paymentdetailsTable, "Amount", true);
        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            if (formState == BaseForm.FormState.NORMAL) {
                if (paymentsummary.getStatus() != 'A') {
                    // Rights are looked up as the form title plus a suffix. A title T needs "T -
                    // Edit" for headers not yet approved and "T - Edit Approved" for status 'A'.
                    // Any status other than 'A' counts as not approved.
                    if (LoginInfo.hasRights(this.baseTitle + " - Edit")) {
                        editButton.setEnabled(true);
                    }
                }

                if (paymentsummary.getStatus() == 'A') {
                    if (LoginInfo.hasRights(this.baseTitle + " - Edit Approved")) {
                        editButton.setEnabled(true);
                    }
                }

                // Columns are addressed by header name rather than position, because the
                // constructor removes different columns in each mode.
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);
                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Deposit Date", false);
                enableColumn(paymentdetailsTable, "Amount", false);
            }
        }
    }

    /**
     * Rebuilds the header list from a JPQL query assembled from the filter widgets. Named
     * parameters are collected in a map and bound afterwards.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        // Starts from payment details and joins to the header and its lines, so only headers with
        // at least one detail and one line are found. DISTINCT folds the repeated header rows: 2
        // details × 3 lines give 6 joined rows but one result.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        query.append("   JOIN paymentsummary.paymentList payment ");
        if (formFunction == FormFunction.RECEIVABLE) {
            // Type letter 'R' selects receivable headers and 'P' below selects payable ones. Every
            // further condition begins with AND to extend this WHERE clause.
            query.append("  WHERE paymentsummary.type = 'R' ");
            if (customerCodeFilter.getEntity() != null) {
                query.append("AND paymentsummary.customerCode = :customer ");
                param.put("customer", customerCodeFilter.getEntity());
            }
            if (withdrawalNoFilter.getEntity() != null) {
                // Keeps headers that have a line whose withdrawal equals the picked one; payable
                // mode does the same with receivingNo below.
                query.append("AND payment.withdrawalNo = :withdrawalNo ");
                param.put("withdrawalNo", withdrawalNoFilter.getEntity());
            }
        } else {
            query.append(" WHERE paymentsummary.type = 'P' ");
            if (customerCodeFilter.getEntity() != null) {
                query.append("AND paymentsummary.supplierCode = :supplier ");
                param.put("supplier", customerCodeFilter.getEntity());
            }
            if (withdrawalNoFilter.getEntity() != null) {
                query.append("AND payment.receivingNo = :receivingNo ");
                param.put("receivingNo", withdrawalNoFilter.getEntity());
            }
        }

        // Search text matches the payment number or document number anywhere (%text%). If the text
        // with commas removed parses as a number, headers with a detail whose amount rounded to 2
        // decimals equals it also match: "1,250.50" becomes 1250.5. Both paths close the
        // parenthesis opened here.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter OR paymentsummary.documentNo LIKE :filter ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
            try {
                double amount = Double.parseDouble(documentNoFilter.getText().replace(",", ""));
                // FUNC calls the database's ROUND function by name inside the JPQL.
                query.append("OR FUNC('ROUND', paymentdetails.amount, 2) = :amount) ");
                param.put("amount", amount);
            } catch (Exception e) {
                query.append(")");
            }
        }
        
        if (fromDateFilter.getDate() != null) {
            // The from-date bound is inclusive and used exactly as chosen, time part included.
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            // The to-date is cut to midnight, moved one day ahead and used as an exclusive bound,
            // so the whole chosen day counts. A choice carrying 15:30 becomes midnight at the
            // start of the following day.
            query.append("AND paymentsummary.paymentDate < :toDate ");
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(toDateFilter.getDate());
            cal.set(cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DATE), 0, 0, 0);
            cal.set(java.util.Calendar.MILLISECOND, 0);
            cal.add(java.util.Calendar.DATE, 1);
            param.put("toDate", cal.getTime());
        }

        if (statusFilter.getSelectedItem().equals("New")) {
            query.append("AND paymentsummary.status = 'N' ");
        } else if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append("AND paymentsummary.status = 'A' ");
        }

        paymentsummaryQuery = entityManager.createQuery(query.toString());

        // Each map entry becomes a named parameter. The map holds exactly the names appended
        // above, since each put happens together with its append.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }

        // The list was cleared at the start, so the table shows only this query's result before
        // button state is refreshed.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * super.performAdd supplies the new header. Its type letter is set from the mode, one detail
     * row is added, and focus moves to the payment date, where Up and Down step the day in ADD
     * state.
     */
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);

        if (formFunction == FormFunction.RECEIVABLE) {
            paymentsummary.setType('R');
        } else if (formFunction == FormFunction.PAYABLE) {
            paymentsummary.setType('P');
        }

        addPaymentDetailsButtonActionPerformed(null);
        paymentDateField.requestFocusInWindow();

        return paymentsummary;
    }

    /**
     * The payment-line selection is captured before the base edit runs and restored after it.
     */
    protected void performEdit(ActionEvent evt) {
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    /**
     * Only a header being added gets a payment number: prefix "CV" for payables or the type field
     * for receivables, plus the header's site code and payment date. Edited headers keep their
     * number.
     */
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            if (formFunction == FormFunction.PAYABLE) {
                paymentsummary.setPaymentNo(generateTransactionSeries("CV", paymentsummary.getSiteCode().getSiteCode(), paymentsummary.getPaymentDate()));
            } else {
                paymentsummary.setPaymentNo(generateTransactionSeries(type, paymentsummary.getSiteCode().getSiteCode(), paymentsummary.getPaymentDate()));
            }
        }
    }

    /**
     * Calls the base version first, then refreshes edit and column state and applies rights. With
     * the print right, the check button works only in NORMAL state; without it, both the check and
     * document buttons are disabled. Approve likewise needs its right and NORMAL state.
     */
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);

        updateButtonState();
        if (LoginInfo.hasRights(baseTitle + " - Print")) {
            printCheckButton.setEnabled(formState == BaseForm.FormState.NORMAL);
        } else {
            printCheckButton.setEnabled(false);
            printDocumentButton.setEnabled(false);
        }
        if (LoginInfo.hasRights(baseTitle + " - Approve")) {
            approveButton.setEnabled(formState == BaseForm.FormState.NORMAL);
        } else {
            approveButton.setEnabled(false);
        }
    }

    /**
     * Detaches each line of the selected header from its receiving or counter, or both, and lets
     * that side reassign or recompute before the header goes. The lines come from paymentList, the
     * bound copy for the selected header.
     */
    protected void customDelete() {
        for (Payment payment : paymentList) {
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
                payment.getReceivingNo().reassignPayments();
            }
            if (payment.getCounterNo()!= null) {
                payment.getCounterNo().getPaymentList().remove(payment);
                payment.getCounterNo().recomputePayments();
            }
            
        }
    }
}

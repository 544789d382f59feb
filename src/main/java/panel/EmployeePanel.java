/*
 * Shows one employee's record and loans in a Swing form, and lets the user record new loans. Every
 * field is tied by a READ_WRITE Beans Binding to a property of the employee held in
 * entityContainer, so edits in the form go straight into that Employee object. setEntity puts a
 * new employee in the container and refills the observable loanList, which a JTableBinding shows
 * as four columns. The New Loan button asks for a type and an amount in a modal dialog, then adds
 * the new Loan to both the employee's own loan list and loanList so the table updates. Nothing in
 * this class saves to the database.
 */
package panel;

import converter.DoubleConverter;
import converter.TimeConverter;

import entity.Employee;
import entity.Loan;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.BindingGroup;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.LoanTypeRenderer;

/**
 * Form panel for a single Employee; BasePanel supplies getEntity/setEntity and the
 * addBaseEditableAlways list used by the constructor.
 */
public class EmployeePanel extends BasePanel
{

    private BaseLookup branchCodeField;
    private JFormattedTextField colaField;
    private JTextField employeeCodeField;
    private JTextField employeeNameField;
    /**
     * Holds the employee every field binding reads and writes through "${employee...}" paths.
     * Replacing the employee here re-points all bindings at once.
     */
    private EntityContainer entityContainer;
    /**
     * Made once per panel at run time and only used here to build loanQuery; it stays null when a
     * GUI builder loads the panel at design time.
     */
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    /**
     * Observable list that feeds the loan table. It is separate from the employee's own loan list,
     * so setEntity and newLoanButtonActionPerformed must keep the two in step.
     */
    private List<Loan> loanList;
    private Query loanQuery;
    private JTable loanTable;
    private JButton newLoanButton;
    private JTextField pagibigNoField;
    private JTextField philhealthNoField;
    private JFormattedTextField ratePerDayField;
    private JTextField sssNoField;
    private JComboBox statusField;
    private JFormattedTextField timeInField;
    /**
     * Gathers every binding made in initComponents so they can all be bound together once the form
     * is built.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first because it creates the components passed below. Every editable
     * field starts disabled. The employee code field and the branch lookup are not registered, so
     * whatever BasePanel does with this list leaves those two alone.
     */
    public EmployeePanel()
    {
        initComponents();
        this.addBaseEditableAlways(employeeNameField);
        this.addBaseEditableAlways(ratePerDayField);
        this.addBaseEditableAlways(timeInField);
        this.addBaseEditableAlways(colaField);
        this.addBaseEditableAlways(sssNoField);
        this.addBaseEditableAlways(philhealthNoField);
        this.addBaseEditableAlways(pagibigNoField);
        this.addBaseEditableAlways(statusField);
        this.addBaseEditableAlways(newLoanButton);
    }

    /**
     * Returns the same Employee the bindings write into, so it already holds any edits made in the
     * form.
     */
    @Override
    public Object getEntity()
    {
        return entityContainer.getEmployee();
    }

    /**
     * Throws ClassCastException for anything other than an Employee or null. A null entity leaves
     * every bound field empty and the loan table with no rows.
     */
    @Override
    public void setEntity(Object entity)
    {
        // Cleared first so rows from the previous employee never stay in the table, including when
        // the new entity is null.
        loanList.clear();
        entityContainer.setEmployee((Employee) entity);
        if (entity != null)
        {
            // Copies the employee's loans into the observable list. The list fires change events,
            // so the table binding adds a row for each loan.
            loanList.addAll(entityContainer.getEmployee().getLoanList());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // Makes a new EntityManagerFactory from the "PU" persistence unit each time a panel is
        // built. At design time the manager and query stay null, so the builder never opens a
        // database connection.
        entityManager = java.beans.Beans.isDesignTime()
            ? null
            : Persistence.createEntityManagerFactory("PU").
            createEntityManager();
        // The condition 0 = 1 is never true, so the query returns no rows. Its only use is to give
        // loanList an empty, typed starting result.
        loanQuery = java.beans.Beans.isDesignTime()
            ? null
            : entityManager.createQuery("SELECT l FROM Loan l WHERE 0 = 1");
        // Wrapping the result in an observable list lets the JTableBinding see later adds and
        // clears. At design time an immutable empty list is used instead.
        loanList = java.beans.Beans.isDesignTime()
            ? java.util.Collections.emptyList()
            : org.jdesktop.observablecollections.ObservableCollections.observableList(loanQuery.
            getResultList());
        jLabel2 = new JLabel();
        employeeCodeField = new JTextField();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        employeeNameField = new JTextField();
        jLabel1 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        ratePerDayField = new JFormattedTextField();
        branchCodeField = new BaseLookup();
        sssNoField = new JTextField();
        philhealthNoField = new JTextField();
        pagibigNoField = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        loanTable = new JTable();
        newLoanButton = new JButton();
        colaField = new JFormattedTextField();
        jLabel9 = new JLabel();
        timeInField = new JFormattedTextField();
        jLabel10 = new JLabel();

        jLabel2.setText("Branch Code:");
        jLabel2.setName("jLabel2"); // NOI18N

        // Every field is disabled until the panel allows editing, so a new panel is read-only.
        employeeCodeField.setEnabled(false);
        employeeCodeField.setName("employeeCodeField"); // NOI18N

        // READ_WRITE keeps the text field and employee.employeeCode in step both ways. When no
        // employee is set, the path cannot be read and the field shows null rather than failing.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.
            createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                org.jdesktop.beansbinding.ELProperty.create("${employee.employeeCode}"), employeeCodeField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "employeeCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
            org.jdesktop.beansbinding.ELProperty.create("${employee.status}"), statusField,
            org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts between the employee's status value and the combo's selected item in both
        // directions.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        employeeNameField.setEnabled(false);
        employeeNameField.setName("employeeNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.
            createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                org.jdesktop.beansbinding.ELProperty.create("${employee.employeeName}"), employeeNameField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "employeeNameFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Employee Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel7.setText("Rate per Day:");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("Employee Name:");
        jLabel8.setName("jLabel8"); // NOI18N

        // Shows the rate with thousands separators and two decimals; for example, 1234.5 appears
        // as 1,234.50.
        ratePerDayField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        ratePerDayField.setEnabled(false);
        ratePerDayField.setName("ratePerDayField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.
            createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                org.jdesktop.beansbinding.ELProperty.create("${employee.ratePerDay}"), ratePerDayField,
                org.jdesktop.beansbinding.BeanProperty.create("value"), "ratePerDayFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Sits between employee.ratePerDay and the Number that the formatted field holds as its
        // value.
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        branchCodeField.setEnabled(false);
        // Narrows the customer lookup with an extra condition on Type, so only records of type 'B'
        // can be picked as the branch.
        branchCodeField.setFilter(" AND Type = 'B'");
        branchCodeField.setLookupType(BaseLookup.LookupType.Customer);
        branchCodeField.setName("branchCodeField"); // NOI18N

        // Binds the lookup's "entity" property rather than its text, so the employee's branchCode
        // holds the chosen record itself.
        binding = org.jdesktop.beansbinding.Bindings
            .createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                org.jdesktop.beansbinding.ELProperty.create("${employee.branchCode}"), branchCodeField, org.jdesktop.beansbinding.BeanProperty
                    .create("entity"), "branchCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        sssNoField.setEnabled(false);
        sssNoField.setName("sssNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
            org.jdesktop.beansbinding.ELProperty.create("${employee.sssNo}"), sssNoField,
            org.jdesktop.beansbinding.BeanProperty.create("text"), "sssNoFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        philhealthNoField.setEnabled(false);
        philhealthNoField.setName("philhealthNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
            org.jdesktop.beansbinding.ELProperty.create("${employee.philhealthNo}"), philhealthNoField,
            org.jdesktop.beansbinding.BeanProperty.create("text"), "philhealthNoFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        pagibigNoField.setEnabled(false);
        pagibigNoField.setName("pagibigNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
            org.jdesktop.beansbinding.ELProperty.create("${employee.pagibigNo}"), pagibigNoField,
            org.jdesktop.beansbinding.BeanProperty.create("text"), "pagibigNoFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("SSS #:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setText("Philhealth #:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setText("Pagibig #:");
        jLabel5.setName("jLabel5"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        loanTable.setName("loanTable"); // NOI18N
        loanTable.setRowHeight(20);

        // The table rows follow loanList: adds, removes and clears on that list become row
        // changes. READ_WRITE lets edits in editable cells go back into the Loan objects.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings
            .createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, loanList, loanTable, "loanTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding
            .addColumnBinding(org.jdesktop.beansbinding.ELProperty.
                create("${loanDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${loanType}"));
        columnBinding.setColumnName("Type");
        // loanType is held as a single character, the first letter of the name chosen in the New
        // Loan dialog.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${loanAmount}"));
        columnBinding.setColumnName("Loan Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Unlike the three columns above, this one is not marked read-only, so the paid amount can
        // be edited in the table and written back to the Loan.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(loanTable);
        // Uses a custom renderer for each column after the columns exist; each getColumn(i) would
        // throw if the table binding had not made the columns yet.
        loanTable.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
        loanTable.getColumnModel().getColumn(1).setCellRenderer(new LoanTypeRenderer());
        loanTable.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
        loanTable.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());

        newLoanButton.setText("New Loan");
        newLoanButton.setName("newLoanButton"); // NOI18N
        // The anonymous listener only passes the event on, so the button's behavior is all in
        // newLoanButtonActionPerformed.
        newLoanButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                newLoanButtonActionPerformed(evt);
            }
        });

        // Same money format as the rate field; for example, 250 appears as 250.00.
        colaField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        colaField.setEnabled(false);
        colaField.setName("colaField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.
            createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                org.jdesktop.beansbinding.ELProperty.create("${employee.cola}"), colaField,
                org.jdesktop.beansbinding.BeanProperty.create("value"), "colaFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel9.setText("COLA:");
        jLabel9.setName("jLabel9"); // NOI18N

        // Shows and reads the time-in as hours and minutes on a 24-hour clock; for example, half
        // past one in the afternoon appears as 13:30.
        timeInField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(new SimpleDateFormat("HH:mm"))));
        timeInField.setEnabled(false);
        timeInField.setName("timeInField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
            org.jdesktop.beansbinding.ELProperty.create("${employee.timeIn}"), timeInField, org.jdesktop.beansbinding.BeanProperty.create("value"), "timeInFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Sits between employee.timeIn and the Date value that the DateFormatter produces.
        binding.setConverter(new TimeConverter());
        bindingGroup.addBinding(binding);

        jLabel10.setText("Time IN:");
        jLabel10.setName("jLabel10"); // NOI18N

        // The horizontal layout has a right-aligned column of labels, then a column of fields.
        // Branch, SSS and rate rows also carry a second label and field on the right: Time IN,
        // Pagibig and COLA.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel7).addComponent(
                    jLabel1).addComponent(jLabel8).addComponent(
                    jLabel2).addComponent(jLabel3).addComponent(jLabel4)).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(employeeNameField).addComponent(employeeCodeField).addGroup(GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup().addComponent(philhealthNoField, GroupLayout.PREFERRED_SIZE, 150,
                            GroupLayout.PREFERRED_SIZE).addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED,
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150,
                            GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                                layout.createSequentialGroup().addComponent(branchCodeField,
                                    GroupLayout.PREFERRED_SIZE, 150,
                                    GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                    LayoutStyle.ComponentPlacement.RELATED,
                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel10)).addGroup(
                                    layout.createSequentialGroup().addComponent(sssNoField,
                                        GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED, 108, Short.MAX_VALUE).addComponent(jLabel5)).addGroup(
                                        layout.createSequentialGroup().addComponent(ratePerDayField, GroupLayout.DEFAULT_SIZE, 150,
                                            Short.MAX_VALUE).addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED,
                                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel9))).addPreferredGap(
                                            LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                            layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(timeInField).addComponent(
                                            pagibigNoField, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE).addComponent(colaField))))).addComponent(
                                            jScrollPane1).addGroup(layout.createSequentialGroup().addComponent(newLoanButton).addGap(
                    0, 0, Short.MAX_VALUE))).addContainerGap()));

        // Gives these four fields the same width, so the left column lines up whatever each
        // field's preferred size is.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{pagibigNoField, philhealthNoField, ratePerDayField, sssNoField});

        // The vertical layout stacks the field rows, then the loan table, which takes any extra
        // height (preferred 265), then the New Loan button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                    layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE).addComponent(employeeCodeField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addGroup(
                    layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE).addComponent(employeeNameField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel8)).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(branchCodeField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(timeInField, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addComponent(jLabel10)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                    ratePerDayField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel7)
                    .addComponent(colaField, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sssNoField, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addComponent(jLabel3).addComponent(pagibigNoField, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addComponent(jLabel5)).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addComponent(jLabel6).addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(philhealthNoField, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addComponent(jLabel4))).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addComponent(
                    jScrollPane1, GroupLayout.DEFAULT_SIZE,
                    265, Short.MAX_VALUE).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addComponent(
                        newLoanButton).addContainerGap()));

        // Gives the status label, the rate label and the status combo the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel6, jLabel7, statusField});

        // Keeps the branch lookup and its label at equal height so they stay aligned in the
        // trailing-aligned row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{branchCodeField, jLabel2});

        // Must come after every binding has been added; it starts them all, pushing the
        // container's current employee (null at this point) into the fields.
        bindingGroup.bind();
    }

    // </editor-fold>
    private void newLoanButtonActionPerformed(ActionEvent evt)
    {
        // Adding items to an empty combo selects the first one, so "Vale" is chosen by default.
        JComboBox typeField = new JComboBox<>();
        typeField.addItem("Vale");
        typeField.addItem("SSS");
        typeField.addItem("Pagibig");

        JTextField amountField = new JTextField();

        // The Object array becomes the dialog's message, shown as label, combo, label, text field,
        // top to bottom, above OK and Cancel buttons.
        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("Enter Type: "), typeField, new JLabel("Enter Amount: "), amountField
        }, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        // The dialog is modal, so setVisible blocks until the user closes it; dispose then frees
        // it while jop still holds the chosen value.
        JDialog dialog = jop.createDialog("New Loan:");
        dialog.setVisible(true);
        dialog.dispose();

        // getValue is null when the window is closed without a button, and the boxed CANCEL_OPTION
        // when Cancel is pressed; both leave without changes.
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            return;
        }
        if (typeField.getSelectedItem() != null)
        {
            try
            {
                // parseDouble throws NumberFormatException for empty or non-numeric text such as
                // "abc"; the catch below turns that into a message and no loan is added.
                // Surrounding spaces are trimmed, so " 1500 " gives 1500.0.
                double amount = Double.parseDouble(amountField.getText());
                Loan loan = new Loan();
                // The loan refers to the Employee object itself rather than a bare code, so the
                // employee's Loan entity relationship links the two.
                loan.setEmployeeCode(entityContainer.getEmployee());
                loan.setLoanDate(new Date());
                // Only the first letter is stored: "Vale" gives 'V', "SSS" gives 'S', "Pagibig"
                // gives 'P'. New type names must start with different letters or they cannot be
                // told apart.
                loan.setLoanType(typeField.getSelectedItem().toString().charAt(0));
                loan.setLoanAmount(amount);
                // A new loan starts fully unpaid; the Paid Amount column can later be edited in
                // the table.
                loan.setPaidAmount(0.0);
                // Adds the loan to the employee's own list first, so it stays with the employee
                // after setEntity reloads loanList. Nothing here calls the entity manager; the
                // loan only joins the in-memory list.
                entityContainer.getEmployee().getLoanList().add(loan);
                // Adding to the observable list is what makes the new row show in the table.
                // Without it the loan would be in the employee but not displayed until the next
                // setEntity.
                loanList.add(loan);
            }
            catch (Exception e)
            {
                // Any exception in the block above, not only a bad number, ends with this message
                // and no row added.
                JOptionPane.showMessageDialog(this, "Not a valid amount.");
            }
        }
        else
        {
            // Reached only when the combo has no selection; no loan is created.
            JOptionPane.showMessageDialog(this, "Please select loan type.");
        }
    }

}

/*
 * Builds a split-pane form with a searchable record table on the left and the editor panel with
 * the Add, Edit, Save, Cancel and Delete buttons on the right, then hands each component to the
 * BaseForm setters. Filtering runs the subclass's JPQL query with the search text wrapped in %
 * wildcards and replaces the contents of the observable list the table is bound to. Selecting a
 * row pushes that entity into the panel, and every form-state change is passed on to the panel as
 * well. Both paths dereference basePanel, so a subclass must call setBasePanel in its constructor
 * before the form is shown. generateCode numbers new records from a Series row that it locks for
 * the current transaction.
 */
package form.master;

import entity.Series;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.BasePanel;

/**
 * The screen every master shares: the filtered record list on the left, the entity's editor panel on the right.
 * A subclass names its entity, its list query (with a :filter parameter) and the code and description columns,
 * then hands over its panel with setBasePanel.
 */
public class BaseMaster extends BaseForm {

    /**
     * JPQL text that must declare a :filter parameter; it is re-created and run on every filter.
     */
    private final String listQuery;
    /**
     * EL expression such as "${areaCode}", turned into the first table column's binding.
     */
    private final String codeColumn;
    private final String descriptionColumn;
    /**
     * Null until setBasePanel runs; rowSelectionChanged and setFormState call it without a null
     * check.
     */
    private BasePanel basePanel;

    /**
     * The fields are assigned before initComponents because the column bindings read codeColumn
     * and descriptionColumn while the table is built.
     */
    public BaseMaster(Class entityClass, String listQuery, String codeColumn, String descriptionColumn) {
        this.listQuery = listQuery;
        this.codeColumn = codeColumn;
        this.descriptionColumn = descriptionColumn;

        initComponents();
        // These setters come after initComponents, because until then every component and the
        // entity manager are still null.
        setBaseFilterButton(filterButton);
        setBaseTable(masterTable);
        setBaseList(masterList);
        setBaseClass(entityClass);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
    }

    protected void setBasePanel(BasePanel panel) {
        basePanel = panel;
        // editorPanel uses a BorderLayout, so the panel fills the whole editor area above the
        // buttons.
        editorPanel.add(panel, BorderLayout.CENTER);
    }

    /** The next code of the series, e.g. "S-0001": taken inside the open save transaction. */
    protected String generateCode(Series series) {
        // For example, BankMaster passes null here when no Series row has the key "B".
        if (series == null) {
            throw new IllegalStateException("Series is required.");
        }
        // Reloads the row and takes a pessimistic write lock, so two saves running at the same
        // time cannot read the same lastNo. JPA requires an active transaction for this lock mode.
        entityManager.refresh(series, LockModeType.PESSIMISTIC_WRITE);
        series.setLastNo(series.getLastNo() + 1);
        // For example, with seriesCode "B" and lastNo 41 the number becomes 42 and the result is
        // "B-0042"; %04d only pads, so 12345 gives "B-12345".
        return series.getSeriesCode() + "-" + String.format("%04d", series.getLastNo());
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        // Fills the table with the current filter text, which is empty on first load and so
        // matches every non-null code or description.
        performFilter(null);
        // Packs again after loading, so the frame can size itself to the filled table and the
        // subclass panel.
        pack();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        Query query = entityManager.createQuery(listQuery);
        // Text "ab" becomes "%ab%". Any % or _ the user types is passed through and acts as a LIKE
        // wildcard.
        query.setParameter("filter", "%" + filterField.getText() + "%");
        // The same list object is cleared and refilled rather than replaced, so the table binding
        // stays attached and shows the new rows.
        masterList.clear();
        masterList.addAll(query.getResultList());
    }

    @Override
    protected void rowSelectionChanged() {
        basePanel.setEntity(null); // a reloaded copy equals the record shown, so its container would not fire
        basePanel.setEntity(fetchEntityFromList());
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base form state is set first, and then the panel receives the same state.
        super.setFormState(formState);
        basePanel.setFormState(formState);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI designer no database is opened and the list is left empty. At run time each
        // form builds its own EntityManagerFactory from the "PU" unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // An observable list lets the table binding see the clear and addAll made in
        // performFilter.
        masterList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Object>());
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        masterTable = new JTable();
        jPanel2 = new JPanel();
        editorPanel = new JPanel();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();

        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("Search:");
        jLabel1.setName("jLabel1"); // NOI18N

        filterField.setName("filterField"); // NOI18N
        filterField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterFieldActionPerformed(evt);
            }
        });

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Clicking a column header sorts only the table's view, while masterList keeps the order
        // the query returned.
        masterTable.setAutoCreateRowSorter(true);
        masterTable.setName("masterTable"); // NOI18N

        // The binding is READ_WRITE, but both columns below are set non-editable, so the table
        // cannot change entities.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, masterList, masterTable, "masterTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create(codeColumn));
        columnBinding.setColumnName("Code");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create(descriptionColumn));
        columnBinding.setColumnName("Description");
        // Declaring String makes the sorter compare descriptions as text.
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound at once so the columns already exist for the width check below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(masterTable);
        // Widths are set only when the binding has produced columns, which the design-time empty
        // list may not do.
        if (masterTable.getColumnModel().getColumnCount() > 0) {
            masterTable.getColumnModel().getColumn(0).setPreferredWidth(80);
            masterTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The search row sits above the table, and the filter field and table take any extra
        // width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel2.setName("jPanel2"); // NOI18N

        editorPanel.setName("editorPanel"); // NOI18N
        // The layout must stay BorderLayout, because setBasePanel adds the panel with
        // BorderLayout.CENTER.
        editorPanel.setLayout(new BorderLayout());

        // Each mnemonic lets Alt plus the underlined letter press the button.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The editor panel stretches, while the buttons stay at their natural size, aligned right
        // in a single row.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(editorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(addButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(editButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deleteButton)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(editorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(jPanel2);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        // Binds everything else in the group after the whole component tree has been built.
        bindingGroup.bind();

        pack();
    }

    private void filterFieldActionPerformed(ActionEvent evt) {
        // Pressing Enter in the search field clicks Load, so both routes fire the same listeners
        // on filterButton.
        filterButton.doClick();
    }

    // Variables declaration - do not modify
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Protected so that subclasses can reach the panel that holds their editor.
     */
    protected JPanel editorPanel;
    /**
     * The one entity manager used for the list query and for generateCode, and handed to BaseForm.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private List<Object> masterList;
    private JTable masterTable;
    private JButton saveButton;
    private BindingGroup bindingGroup;
    // End of variables declaration
}

/*
 * Supplies the shared machinery for internal frames that edit one kind of entity. A subclass hands
 * over its EntityManager, table, backing list, entity class, binding group, buttons and editable
 * components through the setBase and addBase methods. The buttons then call performAdd,
 * performEdit, performSave, performCancel, performDelete and performFilter on the shared
 * EntityManager. setFormState derives every enabled flag from the state, the table selection and
 * the login's rights. Subclasses hook in through formLoad, canSave, canDelete, customSave,
 * customDelete and rowSelectionChanged.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.PaymentTypeConverter;

import entity.BaseEntity;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.TransactionStatusRenderer;

/**
 * Base of every screen: one EntityManager per form, a summary table bound to a list of entities,
 * the Add/Edit/Save/Cancel/Delete cycle (a transaction stays open during ADD and EDIT) and the access rights.
 */
public class BaseForm extends JInternalFrame {

    /**
     * NORMAL browses the table; ADD holds a new entity that is persisted but not committed; EDIT
     * holds an existing one locked by performEdit.
     */
    public enum FormState {
        NORMAL, ADD, EDIT
    }

    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;
    /**
     * Pattern applied to every JDateChooser passed to setFieldProperties.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected TableCellRenderer dateRenderer = new DateRenderer();
    protected TableCellRenderer amountRenderer = new AmountRenderer();
    protected TableCellRenderer statusRenderer = new TransactionStatusRenderer();
    /**
     * For bindings between Integer properties and text: forward passes the value through; reverse
     * gives null for null, truncates any Number (3.7 gives 3) and otherwise parses the trimmed
     * text, so " 12 " gives 12 and letters throw NumberFormatException.
     */
    protected Converter integerConverter = new Converter<Integer, Object>() {

        @Override
        public Object convertForward(Integer value) {
            return value;
        }

        @Override
        public Integer convertReverse(Object value) {
            if (value == null) {
                return null;
            }
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        }
    };
    protected PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    protected TableRowSorter<TableModel> baseSorter;

    private EntityManager baseEntityManager;
    private JTable baseTable;
    private List baseList;
    private Class baseClass;
    private BindingGroup baseBindingGroup;
    private JButton addButton;
    private JButton saveButton;
    private JButton deleteButton;
    private JButton cancelButton;
    private JButton editButton;
    private JButton filterButton;
    private JButton postButton;
    /**
     * Several print buttons may be registered; setFormState enables them together.
     */
    private final List<JButton> printButtons = new ArrayList<>();
    /**
     * Components enabled in both ADD and EDIT, whereas editableOnAdd components are enabled only
     * in ADD and stay disabled while an existing record is edited.
     */
    private final List<Component> editableAlways = new ArrayList<>();
    private final List<Component> editableOnAdd = new ArrayList<>();
    private ResultSet resultSet;

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Opening the frame runs formLoad, and closing it rolls back any transaction left by an
        // unfinished Add or Edit, dropping its lock and unsaved changes.
        addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                formLoad();
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                if (baseEntityManager != null && baseEntityManager.isOpen() && baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
            }
        });
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        // Rights are looked up by title, so the button states are recomputed once the title is
        // known; before that hasRight answers false.
        setTitle(baseTitle);
        setFormState(formState);
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
        entityManager.setFlushMode(FlushModeType.COMMIT); // a new document is persisted before save gives it its number
    }

    protected JTable getBaseTable() {
        return baseTable;
    }

    protected void setBaseTable(JTable table) {
        this.baseTable = table;
        // Waits for the final selection event, so rowSelectionChanged runs once per change rather
        // than throughout a drag.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        });
    }

    protected void setBaseList(List list) {
        this.baseList = list;
    }

    protected void setBaseClass(Class entityClass) {
        this.baseClass = entityClass;
    }

    protected void setBaseBindingGroup(BindingGroup bindingGroup) {
        this.baseBindingGroup = bindingGroup;
    }

    protected void setBaseAddButton(JButton button) {
        addButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton button) {
        saveButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performSave(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton button) {
        deleteButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseCancelButton(JButton button) {
        cancelButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton button) {
        editButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseFilterButton(JButton button) {
        filterButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    /** Enabling only: the subclass attaches its own print action. */
    protected void setBasePrintButton(JButton button) {
        printButtons.add(button);
    }

    /** Enabling only: the subclass attaches its own post (approve) action. */
    protected void setBasePostButton(JButton button) {
        postButton = button;
    }

    protected void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
    }

    protected void addBaseEditableOnAdd(Component component) {
        editableOnAdd.add(component);
    }

    protected void setFieldProperties(JDateChooser field) {
        field.setDateFormatString(dateFormat);
    }

    protected Object fetchEntityFromList() {
        // Returns null when nothing is selected or the form is not wired. The view row is
        // converted to a model index because a sorter may reorder rows: view row 0 can be model
        // row 5, which is the list index used.
        if (baseTable == null || baseList == null || baseTable.getSelectedRow() == -1) {
            return null;
        }
        int row = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
        return row >= 0 && row < baseList.size() ? baseList.get(row) : null;
    }

    /** Selects the row with the given model index and scrolls to it; an index out of range is ignored. */
    protected void selectRow(JTable table, int row) {
        if (table == null || row < 0 || row >= table.getModel().getRowCount()) {
            return;
        }
        // A model row hidden by a filter has no view index (-1) and is left unselected.
        int view = table.convertRowIndexToView(row);
        if (view != -1) {
            table.setRowSelectionInterval(view, view);
            table.scrollRectToVisible(table.getCellRect(view, 0, true));
        }
    }

    /** Makes every column of the table's JTableBinding named columnName (un)editable; unknown names are ignored. */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        if (baseBindingGroup == null) {
            return;
        }
        // Only the JTableBindings in baseBindingGroup whose target is this table are searched;
        // without a registered group the call does nothing.
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) column;
                    if (columnName.equals(columnBinding.getColumnName())) {
                        columnBinding.setEditable(editable);
                    }
                }
            }
        }
    }

    /** Redisplays the selected rows, keeping the selection. */
    protected void refreshRow(JTable table) {
        // Selected rows are first turned into model indices; then each is reselected if its view
        // position lost the selection, before the repaint.
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = table.convertRowIndexToModel(rows[i]);
        }
        for (int row : rows) {
            int view = table.convertRowIndexToView(row);
            if (view != -1 && !table.isRowSelected(view)) {
                table.addRowSelectionInterval(view, view);
            }
        }
        table.repaint();
    }

    /** Runs native SQL on the form's connection and returns a detached copy of the rows. */
    protected ResultSet getResultSet(String sql) {
        // A transaction is opened only when none is active, and the finally block rolls back only
        // that one, so a transaction held by Add or Edit stays open with its work.
        boolean began = !baseEntityManager.getTransaction().isActive();
        if (began) {
            baseEntityManager.getTransaction().begin();
        }
        try {
            Connection connection = baseEntityManager.unwrap(Connection.class);
            try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
                // Copying into a CachedRowSet lets the rows outlive the statement and result set
                // that try-with-resources closes; on SQLException the message is shown and callers
                // receive null.
                CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
                rowSet.populate(rs);
                return rowSet;
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        } finally {
            if (began && baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().rollback();
            }
        }
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Called once when the frame opens; the default only applies NORMAL to the controls.
     */
    protected void formLoad() {
        setFormState(FormState.NORMAL);
    }

    protected void performFilter(ActionEvent evt) {
    }

    /**
     * Veto hooks: returning false makes performSave or performDelete stop before validating or
     * locking.
     */
    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    /**
     * customSave runs inside the open transaction just before commit, and customDelete runs just
     * before remove, so their changes commit or roll back with the record.
     */
    protected void customSave() {
    }

    protected void customDelete() {
    }

    /** Re-applies the enabling of the buttons; subclasses set their own buttons before calling it. */
    protected void rowSelectionChanged() {
        setFormState(formState);
    }

    protected void setFormState(FormState formState) {
        // Leaving NORMAL disables the table so the selection cannot move, because performSave and
        // performCancel find their entity through the selected row.
        this.formState = formState;
        boolean normal = formState == FormState.NORMAL;
        // Edit, Delete, Post and Print also need a selected row; Save and Cancel depend only on
        // being in ADD or EDIT.
        boolean selected = baseTable != null && baseTable.getSelectedRow() != -1;

        for (Component component : editableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
        for (Component component : editableAlways) {
            component.setEnabled(!normal);
        }
        if (baseTable != null) {
            baseTable.setEnabled(normal);
        }
        enableButton(filterButton, normal);
        // Rights are checked as the title, " - " and the action, so a form titled Withdrawal needs
        // the right "Withdrawal - Add" for this button.
        enableButton(addButton, normal && hasRight("Add"));
        enableButton(editButton, normal && selected && hasRight("Edit"));
        enableButton(deleteButton, normal && selected && hasRight("Delete"));
        enableButton(postButton, normal && selected && hasRight("Approve"));
        for (JButton button : printButtons) {
            enableButton(button, normal && selected && hasRight("Print"));
        }
        enableButton(saveButton, !normal);
        enableButton(cancelButton, !normal);
    }

    @SuppressWarnings("unchecked")
    protected Object performAdd(ActionEvent evt) {
        // Returns null when the class, list or EntityManager is missing, and otherwise the new
        // entity, which an override can fill in after calling this.
        if (baseClass == null || baseList == null || baseEntityManager == null) {
            return null;
        }
        try {
            // The entity is built through its no-argument constructor; a missing or inaccessible
            // one ends in the message dialog below.
            Object entity = baseClass.getDeclaredConstructor().newInstance();
            if (!baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().begin();
            }
            // Persisting inside the transaction makes the entity managed without writing it yet,
            // because the flush mode is COMMIT; it is then appended and selected as the last model
            // row.
            baseEntityManager.persist(entity);
            baseList.add(entity);
            selectRow(baseTable, baseList.size() - 1);
            setFormState(FormState.ADD);
            return entity;
        } catch (ReflectiveOperationException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        }
    }

    protected void performEdit(ActionEvent evt) {
        // On success the state becomes EDIT and rowSelectionChanged lets subclasses adjust their
        // own buttons; on failure the state stays NORMAL.
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
            rowSelectionChanged();
        }
    }

    /**
     * Begins a transaction on em, locks and refreshes the entity selected in table and puts the managed
     * instance into list. On true the transaction is left open for the caller to commit or roll back.
     */
    @SuppressWarnings("unchecked")
    protected boolean performEdit(EntityManager em, JTable table, List list) {
        if (em == null || table == null || list == null || table.getSelectedRow() == -1) {
            return false;
        }
        int row = table.convertRowIndexToModel(table.getSelectedRow());
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
        }
        try {
            // merge yields the managed instance; refresh reloads it from the database and takes a
            // PESSIMISTIC_READ lock held until the transaction ends, so unsaved screen values are
            // replaced by stored ones.
            Object entity = em.merge(list.get(row));
            em.refresh(entity, LockModeType.PESSIMISTIC_READ);
            if (entity instanceof BaseEntity) {
                ((BaseEntity) entity).addUpdateListener();
            }
            // The managed instance replaces the list element, so the bound table and the later
            // save work on the object the transaction tracks.
            list.set(row, entity);
            return true;
        } catch (RuntimeException ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "This record is currently being used by another user. Please try again.");
            return false;
        }
    }

    protected void performDelete(ActionEvent evt) {
        // The order matters: selection, then the canDelete veto, then the lock through
        // performEdit, and only then the confirmation, so the row the user confirms is the freshly
        // locked one.
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (!canDelete() || !performEdit(baseEntityManager, baseTable, baseList)) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            Object entity = fetchEntityFromList();
            try {
                customDelete();
                // The list loses the entity only after the commit succeeds, so a failed delete
                // leaves the row in place.
                baseEntityManager.remove(entity);
                baseEntityManager.getTransaction().commit();
                baseList.remove(entity);
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } catch (RuntimeException ex) {
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else {
            // Answering No rolls back the transaction that performEdit opened, which releases the
            // lock.
            baseEntityManager.getTransaction().rollback();
        }
        rowSelectionChanged();
    }

    /** Save button: validates, lets the subclass finish the document and commits the open transaction. */
    protected void performSave(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (formState == FormState.NORMAL || entity == null || !canSave()) {
            return;
        }
        if (entity instanceof BaseEntity) {
            String error = ((BaseEntity) entity).getSaveError();
            // getSaveError returns msgNoError's text when nothing is wrong, so any other string
            // blocks saving and the transaction stays open for corrections.
            if (!error.equals(((BaseEntity) entity).msgNoError())) {
                JOptionPane.showMessageDialog(this, error);
                return;
            }
        }
        try {
            customSave();
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            // A still-active transaction means the failure did not end it, so the user stays in
            // ADD or EDIT to correct the record; under JPA a failed commit ends the transaction,
            // so the screen is then reset by discardChanges.
            if (baseEntityManager.getTransaction().isActive()) {
                return;
            }
            discardChanges(entity);
            return;
        }
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    /** Cancel button: rolls back the open transaction and drops or reloads the entity. */
    protected void performCancel(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        // Rollback comes first so that discardChanges reloads the stored state rather than the
        // uncommitted one.
        if (baseEntityManager != null && baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        discardChanges(entity);
    }

    /** After a rollback: removes a new entity from the list or replaces an edited one by a fresh copy. */
    @SuppressWarnings("unchecked")
    private void discardChanges(Object entity) {
        // The old state decides between dropping and reloading, so it is kept before switching to
        // NORMAL.
        FormState oldState = formState;
        setFormState(FormState.NORMAL);
        int row = -1;
        for (int i = 0; entity != null && i < baseList.size(); i++) {
            // Matches by identity, because equals treats all entities with a null key as equal and
            // could find the wrong new row.
            if (baseList.get(i) == entity) {
                row = i;
            }
        }
        if (row != -1) {
            if (oldState == FormState.ADD) {
                baseList.remove(row);
            } else if (entity instanceof BaseEntity) {
                // Reloads by primary key; if the record is gone, find gives null and the old
                // object stays in the list.
                Object fresh = baseEntityManager.find(entity.getClass(), ((BaseEntity) entity).getPrimarykey());
                if (fresh != null) {
                    baseList.set(row, fresh);
                }
            }
        }
        rowSelectionChanged();
    }

    private boolean hasRight(String right) {
        // Returns false without a title or a logged-in user, which disables every right-based
        // button.
        return baseTitle != null && LoginInfo.getUser() != null && LoginInfo.hasRights(baseTitle + " - " + right);
    }

    /**
     * Null-safe, so forms that register only some buttons still work with setFormState.
     */
    private static void enableButton(JButton button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}

/*
 * Exercises shared form and lookup machinery against an admin session. It covers lookups that
 * return, clear or view a record, and the lookup search filter. It also covers panel fields that
 * follow the form state, the add/cancel/save cycle of a transaction form, amount-to-words
 * conversion and a table built from a JDBC result set. Modal dialogs are answered through
 * Dialogs.handle callbacks, which return false for dialogs they do not recognize and act on the
 * rest. Handlers are reset after use so a later dialog is not answered by an earlier callback.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.NumberToWordsConverter;

import control.ResultSetTable;

import entity.Counter;
import entity.Customer;
import entity.Discount;
import entity.Employee;
import entity.Hold;
import entity.Site;
import entity.User;

import form.transaction.CounterEntry;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.util.ArrayList;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.LookupDialog;
import lookup.SiteDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import panel.EmployeePanel;
import panel.HoldPanel;
import panel.SitePanel;

import support.Db;
import support.Dialogs;

class FrameworkTest {

    private static EntityManager em;

    @BeforeAll
    static void login() {
        em = Db.loginAdmin();
        Dialogs.reset();
    }

    @AfterAll
    static void close() {
        Dialogs.reset();
        em.close();
    }

    @Test
    void lookupHandsBackTheChosenRecord() throws Exception {
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(BaseLookup.LookupType.Site);
        lookup.setEntityManager(em);
        Dialogs.handle(d -> {
            if (!(d instanceof LookupDialog)) {
                return false;
            }
            JTextField filter = Dialogs.find(d, JTextField.class);
            JTable table = Dialogs.find(d, JTable.class);
            filter.setText("MAIN OFFICE");
            // A key release is dispatched after setting the text so the dialog's key handling runs
            // the filter before the row count is checked.
            filter.dispatchEvent(new KeyEvent(filter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'E'));
            assertEquals(1, table.getRowCount());
            table.setRowSelectionInterval(0, 0);
            // Enter on the selected row picks it, so the lookup's entity should then be site "01".
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            return true;
        });
        // doClick opens the modal lookup dialog, so it runs on the event thread and returns only
        // after the handler has closed the dialog.
        SwingUtilities.invokeAndWait(() -> lookup.doClick());
        assertEquals(em.find(Site.class, "01"), lookup.getEntity());

        Dialogs.handle(d -> {
            if (!(d instanceof LookupDialog)) {
                return false;
            }
            JTable table = Dialogs.find(d, JTable.class);
            // Escape closes the dialog without a choice, which must leave the lookup's entity null
            // rather than the site picked before.
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
            return true;
        });
        SwingUtilities.invokeAndWait(() -> lookup.doClick());
        assertNull(lookup.getEntity());
        Dialogs.reset();

        // With no handler left, the Gasoline lookup must still end with no entity.
        lookup.setLookupType(BaseLookup.LookupType.Gasoline);
        SwingUtilities.invokeAndWait(() -> lookup.doClick());
        assertNull(lookup.getEntity());
    }

    @Test
    void lookupSearchTakesTheTypedTextAsPlainText() {
        SiteDialog dialog = new SiteDialog(null, null, em);
        dialog.loadData();
        JTextField filter = Dialogs.find(dialog, JTextField.class);
        JTable table = Dialogs.find(dialog, JTable.class);
        // The second text ends in an unbalanced "(", which would be an invalid regular expression;
        // the search must treat it as literal text and simply match nothing.
        for (String text : new String[]{"main office", "MAIN OFFICE ("}) {
            filter.setText(text);
            // Listeners are called directly instead of dispatching an event, so the filter runs
            // synchronously on this thread.
            for (KeyListener l : filter.getKeyListeners()) {
                l.keyReleased(new KeyEvent(filter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'E'));
            }
            assertEquals(text.endsWith("(") ? 0 : 1, table.getRowCount(), text);
        }
        dialog.dispose();
    }

    @Test
    void holdApproverIsChosenFromTheUsers() throws Exception {
        Hold hold = new Hold();
        HoldPanel panel = new HoldPanel();
        panel.setEntity(hold);
        panel.setFormState(BaseForm.FormState.EDIT);
        BaseLookup approvedBy = Dialogs.find(panel, BaseLookup.class, "approvedByField");
        approvedBy.setEntityManager(em);
        Dialogs.handle(d -> {
            if (!(d instanceof LookupDialog)) {
                return false;
            }
            JTable table = Dialogs.find(d, JTable.class);
            // The admin row is found in the model and converted to its view index, because a
            // sorter can put it on a different visible row.
            for (int row = 0; row < table.getModel().getRowCount(); row++) {
                if ("admin".equals(table.getModel().getValueAt(row, 0))) {
                    int view = table.convertRowIndexToView(row);
                    table.setRowSelectionInterval(view, view);
                    table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                    return true;
                }
            }
            // If admin is missing, the dialog is still closed with Escape, so the test fails on
            // the assertion instead of waiting on an open modal dialog.
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
            return true;
        });
        SwingUtilities.invokeAndWait(() -> approvedBy.doClick());
        Dialogs.reset();
        assertEquals(em.find(User.class, "admin"), hold.getApprovedBy());
    }

    @Test
    void aCancelledNewLoanAddsNoLoan() throws Exception {
        Employee employee = new Employee();
        // The loan list is set up front so the check below has a list to inspect.
        employee.setLoanList(new ArrayList<>());
        EmployeePanel panel = new EmployeePanel();
        panel.setEntity(employee);
        panel.setFormState(BaseForm.FormState.EDIT);
        Dialogs.handle(d -> {
            if (!"New Loan:".equals(d.getTitle())) {
                return false;
            }
            Dialogs.find(d, JTextField.class).setText("100");
            // Setting the option pane's value to CANCEL_OPTION closes the input dialog as
            // cancelled even though an amount was typed.
            Dialogs.find(d, JOptionPane.class).setValue(JOptionPane.CANCEL_OPTION);
            return true;
        });
        SwingUtilities.invokeAndWait(() -> Dialogs.find(panel, JButton.class, "newLoanButton").doClick());
        Dialogs.reset();
        assertTrue(employee.getLoanList().isEmpty());
    }

    @Test
    void viewShowsTheDiscountReadOnly() throws Exception {
        Discount discount = new Discount();
        discount.setDiscountID(0);
        discount.setDiscountDesc("F-DISCOUNT");
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(BaseLookup.LookupType.Discount);
        lookup.setEntity(discount);
        // A disabled lookup opens its record for viewing, so the description field must show the
        // value but stay disabled.
        lookup.setEnabled(false);
        String[] shown = new String[1];
        Dialogs.handle(d -> {
            JTextField desc = Dialogs.find(d, JTextField.class, "discountDescField");
            shown[0] = desc.getText() + " " + desc.isEnabled();
            // The handler disposes the viewing dialog itself, since nothing else closes it here.
            d.dispose();
            return true;
        });
        SwingUtilities.invokeAndWait(() -> lookup.doClick());
        Dialogs.reset();
        assertEquals("F-DISCOUNT false", shown[0]);
    }

    @Test
    void registeredFieldsFollowTheFormState() {
        SitePanel panel = new SitePanel();
        JTextField code = Dialogs.find(panel, JTextField.class, "siteCodeField");
        JTextField name = Dialogs.find(panel, JTextField.class, "siteNameField");
        panel.setFormState(BaseForm.FormState.ADD);
        assertTrue(code.isEnabled() && name.isEnabled());
        panel.setFormState(BaseForm.FormState.EDIT);
        // In EDIT the code field locks while the name stays editable; ADD enables both and NORMAL
        // enables neither.
        assertFalse(code.isEnabled());
        assertTrue(name.isEnabled());
        panel.setFormState(BaseForm.FormState.NORMAL);
        assertFalse(code.isEnabled() || name.isEnabled());
    }

    @Test
    void addCancelAndSaveOnTheFormsEntityManager() throws Exception {
        // A one-element array carries the form out of the event-thread lambda, which cannot assign
        // a local variable.
        CounterEntry[] form = new CounterEntry[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            JDesktopPane desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            form[0] = new CounterEntry();
            desktop.add(form[0]);
            form[0].setVisible(true);
            form[0].setBaseTitle("Counter");
        });
        CounterEntry counterEntry = form[0];
        JButton save = Dialogs.find(counterEntry, JButton.class, "saveButton");
        long before = ((Number) Db.single("SELECT COUNT(*) FROM counter")).longValue();

        // performAdd switches the form to ADD and returns the new entity, as the cast to Counter
        // below shows.
        SwingUtilities.invokeAndWait(() -> ((BaseForm) counterEntry).performAdd(null));
        assertEquals(BaseForm.FormState.ADD, counterEntry.formState);
        assertTrue(save.isEnabled());
        SwingUtilities.invokeAndWait(() -> counterEntry.performCancel(null));
        assertEquals(BaseForm.FormState.NORMAL, counterEntry.formState);
        assertFalse(save.isEnabled());
        // Cancelling a new record leaves nothing selected in the form's list.
        assertNull(counterEntry.fetchEntityFromList());

        SwingUtilities.invokeAndWait(() -> {
            // Add, fill and save run in one event-thread task, so the form never sits half-filled
            // between steps.
            Counter counter = (Counter) ((BaseForm) counterEntry).performAdd(null);
            counter.setCustomerCode(counterEntry.getBaseEntityManager().find(Customer.class, "C-0000"));
            counterEntry.performSave(null);
        });
        assertEquals(BaseForm.FormState.NORMAL, counterEntry.formState);
        String number = ((Counter) counterEntry.fetchEntityFromList()).getCounterNo();
        // The saved counter gets a number starting "CR01-", and the table's row count grows by
        // exactly one.
        assertTrue(number.startsWith("CR01-"), number);
        assertEquals(before + 1, ((Number) Db.single("SELECT COUNT(*) FROM counter")).longValue());
        // The saved row is deleted by its number so reruns start from the same count.
        Db.exec("DELETE FROM counter WHERE CounterNo = ?", number);
        SwingUtilities.invokeAndWait(() -> counterEntry.dispose());
    }

    @Test
    void checkAmountInWords() {
        // Cents print as a two-digit fraction: 1234.5 ends "AND 50/100" and 2000000.05 ends "AND
        // 05/100".
        assertEquals("ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 50/100", NumberToWordsConverter.convert(1234.5));
        assertEquals("TWO MILLION AND 05/100", NumberToWordsConverter.convert(2000000.05));
    }

    @Test
    void resultTableTakesItsColumnNamesFromTheSqlLabels() throws Exception {
        // The statement runs on the EntityManager's JDBC connection inside a transaction that is
        // rolled back in finally, so the test keeps nothing.
        em.getTransaction().begin();
        try {
            ResultSetTable table = new ResultSetTable();
            // The quoted SQL labels 'Code' and 'Last #', not the column names, must become the
            // table's headers.
            table.loadResultSet(em.unwrap(Connection.class).createStatement().executeQuery(
                    "SELECT SeriesCode 'Code', LastNo 'Last #' FROM series WHERE SeriesCode IN ('RR', 'DR') ORDER BY SeriesCode"));
            assertEquals("Code", table.getColumnName(0));
            assertEquals("Last #", table.getColumnName(1));
            TableRowSorter sorter = new TableRowSorter(table.getModel());
            // Filtering column 0 by "RR" keeps one of the two series rows; getFilteredModel must
            // reflect that filter and keep the label headers.
            sorter.setRowFilter(RowFilter.regexFilter("RR", 0));
            table.setRowSorter(sorter);
            assertEquals(1, table.getFilteredModel().getRowCount());
            assertEquals("RR", table.getFilteredModel().getValueAt(0, 0));
            assertEquals("Last #", table.getFilteredModel().getColumnName(1));
        } finally {
            em.getTransaction().rollback();
        }
    }
}

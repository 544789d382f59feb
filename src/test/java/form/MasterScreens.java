/*
 * Test helpers that open internal frames as the application menu would and press their controls.
 * Every step runs through edt, which blocks on SwingUtilities.invokeAndWait, so the test thread
 * reads a screen's state only after the event thread has finished with it. The first open builds
 * one shared frame and desktop pane, and every later screen is added to it.
 */
package form;

import java.awt.Container;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import support.Dialogs;

/** Opens a screen as MainMDI's showMenu does and drives it as its buttons do, on the event thread. */
final class MasterScreens {

    private static JDesktopPane desktop;

    private MasterScreens() {
    }

    /**
     * The form is carried out of the event-thread lambda in a one-element array, because a lambda
     * cannot assign a local. The unchecked cast holds because the array only ever receives what
     * constructor returned.
     */
    static <T extends BaseForm> T open(Supplier<T> constructor, String menuText) {
        Object[] form = new Object[1];
        edt(() -> {
            if (desktop == null) {
                JFrame frame = new JFrame("masters");
                desktop = new JDesktopPane();
                frame.setContentPane(desktop);
                frame.setSize(1200, 800);
                frame.setVisible(true);
            }
            T f = constructor.get();
            desktop.add(f);
            f.setVisible(true);
            f.setBaseTitle(menuText);
            form[0] = f;
        });
        @SuppressWarnings("unchecked")
        T f = (T) form[0];
        return f;
    }

    static void click(Container form, String buttonName) {
        edt(() -> Dialogs.find(form, AbstractButton.class, buttonName).doClick());
    }

    /** The record the form shows: the one selected in its list. */
    static Object entity(BaseForm form) {
        Object[] entity = new Object[1];
        edt(() -> entity[0] = form.fetchEntityFromList());
        return entity[0];
    }

    /** Selects the row of the master list whose code is the given one. */
    static void select(Container form, Object code) {
        edt(() -> {
            JTable table = Dialogs.find(form, JTable.class, "masterTable");
            for (int row = 0; row < table.getModel().getRowCount(); row++) {
                // Matches on model column 0, then converts to a view index, so the right row is
                // selected even when the table is sorted or filtered.
                if (code.equals(table.getModel().getValueAt(row, 0))) {
                    int view = table.convertRowIndexToView(row);
                    table.setRowSelectionInterval(view, view);
                    return;
                }
            }
            // Thrown on the event thread, this reaches the caller as the cause of edt's
            // RuntimeException.
            throw new AssertionError(code + " is not listed");
        });
    }


    static void edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            // invokeAndWait wraps a failure of r in InvocationTargetException, so its cause is
            // kept as the cause. An AssertionError or a screen's exception then shows directly
            // instead of the wrapper.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}

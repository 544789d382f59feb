/*
 * Launches MainMDI on the event thread and answers its Login and Password: option-pane dialogs
 * from two queues. start queues credential pairs and installs answer as the Dialogs handler before
 * building the window. The watcher then offers each showing dialog to answer, which fills the
 * pane's text fields from the next queued array and presses OK, or cancels when that queue is
 * empty. Other dialogs fall back to the default closing in Dialogs.
 */
package support;

import form.MainMDI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the main window as its main() does, typing the queued credentials into its Login dialogs and the
 * queued passwords into its Change Password dialogs; a Login with nothing queued is cancelled.
 */
public final class Main {

    public static final Deque<String[]> logins = new ConcurrentLinkedDeque<>();
    public static final Deque<String[]> passwords = new ConcurrentLinkedDeque<>();

    private Main() {
    }

    public static MainMDI start(String... credentials) throws Exception {
        // Arguments pair up, so start("admin","x","bob","y") queues two logins, and an odd count
        // throws.
        for (int i = 0; i < credentials.length; i += 2) {
            logins.add(new String[]{credentials[i], credentials[i + 1]});
        }
        Dialogs.handle(Main::answer);
        MainMDI[] main = new MainMDI[1];
        // The one-element array carries the window out of the lambda, and invokeAndWait returns
        // once the constructor finishes.
        SwingUtilities.invokeAndWait(() -> main[0] = new MainMDI());
        return main[0];
    }

    private static boolean answer(JDialog d) {
        JOptionPane pane = Dialogs.find(d, JOptionPane.class);
        Deque<String[]> queue = "Login".equals(d.getTitle()) ? logins : "Password:".equals(d.getTitle()) ? passwords : null;
        if (pane == null || queue == null) {
            return false;
        }
        if (queue.isEmpty()) {
            pane.setValue(JOptionPane.CANCEL_OPTION);
            return true;
        }
        String[] values = queue.poll();
        List<JTextField> fields = new ArrayList<>();
        // Only JTextField entries are kept, in message order, so a JPasswordField counts too
        // because it extends JTextField.
        for (Object o : (Object[]) pane.getMessage()) {
            if (o instanceof JTextField) {
                fields.add((JTextField) o);
            }
        }
        for (int i = 0; i < values.length; i++) {
            // More values than fields throws, and fewer values leave the remaining fields
            // unchanged.
            fields.get(i).setText(values[i]);
        }
        pane.setValue(JOptionPane.OK_OPTION);
        return true;
    }

    /** Every menu item of the window, sub-menus opened. */
    public static List<JMenuItem> menuItems(MainMDI main) {
        List<JMenuItem> items = new ArrayList<>();
        for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
            collect(main.getJMenuBar().getMenu(i), items);
        }
        return items;
    }

    private static void collect(JMenu menu, List<JMenuItem> items) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                collect((JMenu) c, items);
            } else if (c instanceof JMenuItem) {
                items.add((JMenuItem) c);
            }
        }
    }
}

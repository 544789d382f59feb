package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's modal dialogs during a test: a daemon thread looks for showing dialogs, offers each
 * to the handler the test installed, and closes the others, keeping the text of their messages.
 */
public final class Dialogs {

    /**
     * Copy-on-write because the watcher thread adds messages while the test thread reads them.
     */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the watcher sees a handler set from the test thread.
     */
    private static volatile Predicate<JDialog> handler;

    static {
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    // Polls every 100 ms. Swing components are touched only on the event thread,
                    // which keeps dispatching while a modal dialog is open.
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(Dialogs::sweep);
                } catch (Exception e) {
                    // keep watching
                }
            }
        }, "dialog-watcher");
        // Daemon, so the watcher never keeps the JVM alive after the tests end.
        watcher.setDaemon(true);
        watcher.start();
    }

    private Dialogs() {
    }

    /** Installs the handler that gets each showing dialog first; it returns true when it answered it. */
    public static void handle(Predicate<JDialog> h) {
        handler = h;
    }

    public static void reset() {
        handler = null;
        messages.clear();
    }

    private static void sweep() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) {
                continue;
            }
            JDialog d = (JDialog) w;
            // Read once so a reset() during the sweep cannot null it between the check and the
            // call.
            Predicate<JDialog> h = handler;
            if (h != null && h.test(d)) {
                continue;
            }
            JOptionPane pane = find(d, JOptionPane.class);
            if (pane != null) {
                // The text is recorded before closing. OK is set so the showing call returns a
                // value and does not block.
                messages.add(text(pane.getMessage()));
                pane.setValue(JOptionPane.OK_OPTION);
            }
            d.dispose();
        }
    }

    /** The option pane's message as text (a String, or the labels of a component array). */
    public static String text(Object message) {
        if (message instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Object[]) message) {
                sb.append(text(o));
            }
            return sb.toString();
        }
        if (message instanceof JLabel) {
            return ((JLabel) message).getText();
        }
        // Other components add nothing, so {JLabel "Name:", JTextField} gives "Name:" rather than
        // the field's toString.
        return message instanceof Component ? "" : String.valueOf(message);
    }

    /** The component of that type and name below the container (any name when name is null). */
    public static <T extends Component> T find(Container c, Class<T> type, String name) {
        // Depth-first: the first match in component order wins, and null means none.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

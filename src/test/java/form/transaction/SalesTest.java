/*
 * Tests the Sales forms (delivery receipts, customer returns, counters and memos) on stock and
 * documents inserted by SQL under S9 codes. Unlike the purchasing tests, most values are set on
 * the form's current entity, read by reflection through fetchEntityFromList, and buttons are
 * clicked by field name, then rows are checked with Db.single. One frame and desktop are built in
 * setUp; after each test every internal frame is disposed, and documents numbers the hand-made
 * delivery receipts. pick registers a Dialogs handler that answers the lookup a later click opens.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Customer;
import entity.Memo;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import lookup.DeliveryReceiptDetailsDialog;
import lookup.LookupDialog;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

/** The Sales menu's jobs: delivery receipts, customer returns, counters and memos, on stock received by SQL. */
class SalesTest {

    /**
     * Built once in setUp and shared by every test's forms.
     */
    private static JDesktopPane desktop;
    /**
     * Counts hand-made delivery receipts so each gets its own DRS9- and S9-INV number.
     */
    private static int documents;

    @BeforeAll
    static void setUp() throws Exception {
        // The session's EntityManager is not kept; forms use their own through
        // getBaseEntityManager.
        Db.loginAdmin();
        cleanUp();
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('S9-G', 'S9 GOODS', 2, 'A', 'admin', NOW())");
        Db.exec("INSERT INTO customer (CustomerCode, CustomerName, Address, Type, AreaCode, Status, CreatedID, CreatedDate) VALUES ('S9-C', 'S9 CUSTOMER', 'S9 STREET', 'G', '01', 'A', 'admin', NOW())");
        // One approved receiving header, S9-RR, that every line from receive attaches to.
        Db.exec("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, PreparedBy, ReceiptNo, DocumentDate, ActualReceivedDate, Status, CreatedID, CreatedDate) "
                + "VALUES ('S9-RR', '01', 'RR', 'S-0000', 'admin', 'S9', NOW(), NOW(), 'A', 'admin', NOW())");
        onEdt(() -> {
            JFrame frame = new JFrame("S9");
            desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            frame.setSize(1300, 700);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void tearDown() {
        // Disposes every window, report viewers included, before the rows are deleted.
        Dialogs.reset();
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        cleanUp();
    }

    @BeforeEach
    void reset() {
        Dialogs.reset();
    }

    /** Closing a form rolls back what it left open, as closing it in the program does. */
    @AfterEach
    void closeForms() {
        onEdt(() -> {
            for (JInternalFrame form : desktop.getAllFrames()) {
                form.dispose();
            }
        });
    }

    private static void cleanUp() {
        // Multi-table DELETE: return details are found through the item code of the withdrawal
        // they point at.
        Db.exec("DELETE d FROM withdrawalreturndetail d JOIN withdrawal w ON w.WithdrawalID = d.WithdrawalID WHERE w.ItemCode LIKE 'S9-%'");
        Db.exec("DELETE FROM withdrawalreturn WHERE CustomerCode = 'S9-C'");
        Db.exec("DELETE FROM withdrawal WHERE ItemCode LIKE 'S9-%'");
        Db.exec("DELETE FROM withdrawalsummary WHERE CustomerCode IN ('S9-C', 'S9''C')");
        // Memo withdrawal summaries carry the memo's number, so they are found through the memo
        // table.
        Db.exec("DELETE FROM withdrawalsummary WHERE WithdrawalNo IN (SELECT MemoNo FROM memo WHERE CustomerCode = 'S9-C')");
        Db.exec("DELETE FROM memo WHERE CustomerCode = 'S9-C'");
        Db.exec("DELETE FROM counter WHERE CustomerCode = 'S9-C'");
        Db.exec("DELETE FROM receiving WHERE ItemCode LIKE 'S9-%'");
        Db.exec("DELETE FROM receivingsummary WHERE ReceivingNo = 'S9-RR'");
        Db.exec("DELETE FROM item WHERE ItemCode LIKE 'S9-%'");
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode = 'S9-G'");
        Db.exec("DELETE FROM customer WHERE CustomerCode IN ('S9-C', 'S9''C')");
    }

    // ---- stock and documents made directly in the database

    private static String item(String code, double price) {
        // The description is the code plus " DESC"; the code is returned so calls can be nested.
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, ItemGroupCode, BuyUnit, UseUnit, SellingPrice, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'S9 SPECS', 'G', 'S9-G', 'PC', 'PC', ?, 'A', 'admin', NOW())", code, code + " DESC", price);
        return code;
    }

    private static long receive(String item, double quantity, double issued) {
        Db.exec("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES ('S9-RR', ?, ?, ?, 10, 'admin', NOW())",
                item, quantity, issued);
        // The highest ReceivingID for the item is taken as the row just inserted.
        return ((Number) Db.single("SELECT MAX(ReceivingID) FROM receiving WHERE ItemCode = ?", item)).longValue();
    }

    private static double stock(String item) {
        // On-hand stock of an item across all its receivings: received minus issued.
        return ((Number) Db.single("SELECT SUM(ReceivedQuantity - IssuedQuantity) FROM receiving WHERE ItemCode = ?", item)).doubleValue();
    }

    /** An approved delivery receipt of one line, all of it taken from a receiving of the same quantity; returns the line's id. */
    private static long delivered(String item, double quantity, double price) {
        // The receiving is fully issued, so delivered quantity is not in stock; the line's Amount
        // is quantity times price, e.g. 5 × 100 = 500.
        long receiving = receive(item, quantity, quantity);
        // Gives DRS9-1, DRS9-2 and so on within one run of the class.
        String no = "DRS9-" + (++documents);
        Db.exec("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DeliveryDate, CustomerCode, SiteCode, TypeCode, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, NOW(), 'S9-C', '01', 'DR', 'A', 'admin', NOW())", no, "S9-INV" + documents);
        Db.exec("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ItemCode, Seq, ReleasedQuantity, ReceivedQuantity, ReturnQuantity, Price, Amount, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 1, ?, ?, 0, ?, ?, 'admin', NOW())", no, receiving, item, quantity, quantity, price, quantity * price);
        return ((Number) Db.single("SELECT WithdrawalID FROM withdrawal WHERE WithdrawalNo = ?", no)).longValue();
    }

    // ---- driving the forms as MainMDI opens them

    private static void onEdt(Runnable runnable) {
        try {
            // Failures on the event thread, failed assertions among them, are rethrown as
            // IllegalStateException.
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends BaseForm> T open(Supplier<T> constructor, String title) {
        AtomicReference<T> form = new AtomicReference<>();
        onEdt(() -> {
            T f = constructor.get();
            // Added to the desktop, shown, then titled, in the order the main window uses.
            desktop.add(f);
            f.setVisible(true);
            f.setBaseTitle(title);
            form.set(f);
        });
        return form.get();
    }

    private static void click(BaseForm form, String button) {
        // The button is read from the form's field of that name, so it must be declared as a
        // field.
        onEdt(() -> ((AbstractButton) member(form, button)).doClick());
    }

    private static Object member(Object target, String name) {
        try {
            // Searches the class and its superclasses for a field of that name; with none, calls a
            // no-argument method of BaseForm, as current does with fetchEntityFromList.
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(target);
                    }
                }
            }
            Method m = BaseForm.class.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The document the form shows (its selected row). */
    @SuppressWarnings("unchecked")
    private static <T> T current(BaseForm form) {
        // Read on the event thread, where the form changes its selection.
        AtomicReference<Object> entity = new AtomicReference<>();
        onEdt(() -> entity.set(member(form, "fetchEntityFromList")));
        return (T) entity.get();
    }

    /** Answers the next lookup dialog by choosing the rows whose first column holds the given keys. */
    private static void pick(Object... keys) {
        // Other dialogs are declined; in a lookup every row whose first column equals a key as
        // text is selected, so several keys give a multiple choice.
        Dialogs.handle(d -> {
            if (!(d instanceof LookupDialog)) {
                return false;
            }
            JTable table = Dialogs.find(d, JTable.class);
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Keys must be strings, which is why ids are passed through String.valueOf.
                if (Arrays.asList(keys).contains(String.valueOf(table.getValueAt(row, 0)))) {
                    table.addRowSelectionInterval(row, row);
                }
            }
            // Enter is sent even if no row matched, so the dialog still closes.
            KeyEvent enter = new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener listener : table.getKeyListeners()) {
                listener.keyPressed(enter);
            }
            return true;
        });
    }

    /**
     * Counts and closes the showing report viewers; calling it before a print clears old ones so
     * the count covers only the new.
     */
    private static int closeViewers() {
        int count = 0;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JasperViewer && frame.isShowing()) {
                count++;
                frame.dispose();
            }
        }
        return count;
    }

    /** Adds a delivery receipt for the customer with the given items and quantities and saves it. */
    private static Withdrawalsummary newReceipt(SalesEntry form, Object... itemsAndQuantities) {
        click(form, "addButton");
        // addButton makes a new summary; the entity is edited directly rather than through the
        // fields.
        Withdrawalsummary dr = current(form);
        onEdt(() -> {
            // The customer comes from the form's own EntityManager so it belongs to the same
            // persistence context as the document.
            dr.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C"));
            dr.setDocumentNo("S9-INV");
        });
        // Arguments alternate item code and quantity; each added line is the last of the list, so
        // its quantity is set right after adding.
        for (int i = 0; i < itemsAndQuantities.length; i += 2) {
            pick(itemsAndQuantities[i]);
            click(form, "addItemButton");
            double quantity = ((Number) itemsAndQuantities[i + 1]).doubleValue();
            onEdt(() -> dr.getWithdrawalList().get(dr.getWithdrawalList().size() - 1).setReleasedQuantity(quantity));
        }
        click(form, "saveButton");
        return dr;
    }

    // ---- the jobs

    @Test
    void deliverTwoItemsApproveAndPrint() {
        String a = item("S9-A", 100), b = item("S9-B", 50);
        receive(a, 10, 0);
        receive(b, 10, 0);
        SalesEntry form = open(SalesEntry::new, "Delivery Receipt");

        // Amount 4 × 100 + 3 × 50 = 550; stock falls 10 - 4 = 6 and 10 - 3 = 7.
        Withdrawalsummary dr = newReceipt(form, a, 4, b, 3);
        assertEquals(List.of(), Dialogs.messages);
        assertTrue(dr.getWithdrawalNo().startsWith("DR01-"), dr.getWithdrawalNo());
        assertEquals(6, stock(a), 0);
        assertEquals(7, stock(b), 0);
        assertEquals(550, ((Number) Db.single("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = ?", dr.getWithdrawalNo())).doubleValue(), 0.001);

        click(form, "approveButton");
        assertEquals("A", Db.single("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", dr.getWithdrawalNo()));
        assertEquals(List.of(dr.getWithdrawalNo() + " has been approved."), Dialogs.messages);

        closeViewers();
        click(form, "printButton");
        // printButton and deliverySlipButton each open one viewer, hence 2.
        click(form, "deliverySlipButton");
        assertEquals(2, closeViewers());

        AtomicInteger rows = new AtomicInteger(-1);
        // Records the row count of the details dialog; returning false leaves the dialog to its
        // usual handling.
        Dialogs.handle(d -> {
            if (d instanceof DeliveryReceiptDetailsDialog) {
                rows.set(Dialogs.find(d, JTable.class).getRowCount());
            }
            return false;
        });
        click(form, "detailsButton");
        assertEquals(1, rows.get());
    }

    @Test
    void deliveryTakesTheOldestStockFirstAndRefusesMoreThanAvailable() {
        String c = item("S9-FIFO", 20);
        // Receivings of 3 and then 5 give 8 in stock, so 9 is refused and the stock stays 8.
        long first = receive(c, 3, 0), second = receive(c, 5, 0);
        SalesEntry form = open(SalesEntry::new, "Delivery Receipt");

        Withdrawalsummary dr = newReceipt(form, c, 9);
        assertEquals(List.of("Not enough available quantity."), Dialogs.messages);
        assertEquals(8, stock(c), 0);

        // Releasing 4 empties the first receiving (3) and takes 1 from the second, leaving 4 and
        // splitting the line into rows 3 and 1.
        onEdt(() -> dr.getWithdrawalList().get(0).setReleasedQuantity(4d));
        click(form, "saveButton");
        assertEquals(0, ((Number) Db.single("SELECT ReceivedQuantity - IssuedQuantity FROM receiving WHERE ReceivingID = ?", first)).doubleValue(), 0);
        assertEquals(4, ((Number) Db.single("SELECT ReceivedQuantity - IssuedQuantity FROM receiving WHERE ReceivingID = ?", second)).doubleValue(), 0);
        assertEquals("3,1", Db.single("SELECT GROUP_CONCAT(ReleasedQuantity ORDER BY ReceivingID) FROM withdrawal WHERE WithdrawalNo = ?", dr.getWithdrawalNo()));
    }

    @Test
    void returnPartOfADeliveredLine() {
        // Delivered 5 at 100; returning 2 gives a return of 200 and leaves the line at 3 received,
        // amount 3 × 100 = 300.
        long line = delivered(item("S9-RET", 100), 5, 100);
        ReturnEntry form = open(ReturnEntry::new, "Return");
        click(form, "addButton");
        Withdrawalreturn ret = current(form);
        onEdt(() -> ret.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C")));
        // The return lookup is keyed by WithdrawalID.
        pick(String.valueOf(line));
        click(form, "addDetailButton");
        onEdt(() -> ret.getWithdrawalreturndetailList().get(0).setQuantity(2d));
        click(form, "saveButton");

        assertTrue(ret.getReturnNo().startsWith("RE01-"), ret.getReturnNo());
        assertEquals(200, ((Number) Db.single("SELECT Amount FROM withdrawalreturn WHERE ReturnNo = ?", ret.getReturnNo())).doubleValue(), 0.001);
        assertEquals("2,3,300", Db.single("SELECT CONCAT_WS(',', ReturnQuantity, ReceivedQuantity, Amount) FROM withdrawal WHERE WithdrawalID = ?", line));

        click(form, "approveButton");
        assertEquals("A", Db.single("SELECT Status FROM withdrawalreturn WHERE ReturnNo = ?", ret.getReturnNo()));
        closeViewers();
        click(form, "printButton");
        assertEquals(1, closeViewers());
    }

    @Test
    void returnListsTheLinesOfACustomerCodeWithAQuote() {
        Db.exec("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES ('S9''C', 'S9 QUOTE', 'G', 'A', 'admin', NOW())");
        // The line's delivery is moved to customer S9'C, whose code the return lookup must handle
        // with its quote.
        long line = delivered(item("S9-QUOTE", 10), 5, 10);
        Db.exec("UPDATE withdrawalsummary SET CustomerCode = 'S9''C' WHERE WithdrawalNo = (SELECT WithdrawalNo FROM withdrawal WHERE WithdrawalID = ?)", line);
        ReturnEntry form = open(ReturnEntry::new, "Return");
        click(form, "addButton");
        Withdrawalreturn ret = current(form);
        onEdt(() -> ret.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9'C")));
        pick(String.valueOf(line));
        click(form, "addDetailButton");
        assertEquals(List.of(), Dialogs.messages);
        assertEquals(line, (long) ret.getWithdrawalreturndetailList().get(0).getWithdrawalID().getWithdrawalID());
    }

    @Test
    void returnsOfALineCannotExceedWhatWasDelivered() {
        long line = delivered(item("S9-RET2", 10), 5, 10);
        ReturnEntry form = open(ReturnEntry::new, "Return");
        // Two returns of one line: 2 saves, then 4 is refused since 2 + 4 = 6 > 5 delivered.
        for (double quantity : new double[] {2, 4}) {
            click(form, "addButton");
            Withdrawalreturn ret = current(form);
            onEdt(() -> ret.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C")));
            pick(String.valueOf(line));
            click(form, "addDetailButton");
            onEdt(() -> ret.getWithdrawalreturndetailList().get(0).setQuantity(quantity));
            click(form, "saveButton");
        }
        assertEquals(List.of("Cannot return more than the delivered quantity."), Dialogs.messages);
        // The refused return is still the form's current document; 3 brings the total to exactly
        // 5, leaving 0 received.
        Withdrawalreturn second = current(form);
        onEdt(() -> second.getWithdrawalreturndetailList().get(0).setQuantity(3d));
        click(form, "saveButton");
        assertEquals("5,0", Db.single("SELECT CONCAT_WS(',', ReturnQuantity, ReceivedQuantity) FROM withdrawal WHERE WithdrawalID = ?", line));
    }

    @Test
    void counterOfReceiptsAndReturnsApprovedAndPrinted() throws Exception {
        // A delivery of 5 × 100 = 500 and a return of 100 are both picked in one lookup, so the
        // counter comes to 500 - 100 = 400.
        long line = delivered(item("S9-CTR", 100), 5, 100);
        String dr = (String) Db.single("SELECT WithdrawalNo FROM withdrawal WHERE WithdrawalID = ?", line);
        Db.exec("INSERT INTO withdrawalreturn (ReturnNo, DocumentNo, ReturnDate, CustomerCode, Amount, Status, CreatedID, CreatedDate) "
                + "VALUES ('RES9-1', 'S9-RET', NOW(), 'S9-C', 100, 'A', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate) VALUES ('RES9-1', ?, 1, 'admin', NOW())", line);

        CounterEntry form = open(CounterEntry::new, "Counter");
        click(form, "addButton");
        entity.Counter counter = current(form);
        onEdt(() -> counter.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C")));
        pick(dr, "RES9-1");
        click(form, "addDetailButton");
        click(form, "saveButton");

        assertEquals(400, counter.getAmount(), 0.001);
        // Saving the counter stamps its number on the delivery receipt and on the return.
        assertEquals(counter.getCounterNo(), Db.single("SELECT CounterNo FROM withdrawalsummary WHERE WithdrawalNo = ?", dr));
        assertEquals(counter.getCounterNo(), Db.single("SELECT CounterNo FROM withdrawalreturn WHERE ReturnNo = 'RES9-1'"));

        click(form, "approveButton");
        assertEquals("A", Db.single("SELECT Status FROM counter WHERE CounterNo = ?", counter.getCounterNo()));
        // showCounter1Button writes temp.pdf; a second is taken off the start time to allow for
        // coarse file timestamps.
        File pdf = new File(System.getProperty("java.io.tmpdir"), "temp.pdf");
        long before = System.currentTimeMillis() - 1000;
        click(form, "showCounter1Button");
        assertTrue(pdf.lastModified() >= before && pdf.length() > 0);
    }

    @Test
    void counterListsShowTheDateAndAmountFormatted() {
        // The delivery is 2 × 1000 = 2000, expected as "2,000.00" next to today's date in
        // MM/dd/yyyy.
        long line = delivered(item("S9-FMT", 1000), 2, 1000);
        String dr = (String) Db.single("SELECT WithdrawalNo FROM withdrawal WHERE WithdrawalID = ?", line);
        CounterEntry form = open(CounterEntry::new, "Counter");
        click(form, "addButton");
        entity.Counter counter = current(form);
        onEdt(() -> counter.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C")));
        List<String> shown = new ArrayList<>();
        Dialogs.handle(d -> {
            if (!(d instanceof LookupDialog)) {
                return false;
            }
            JTable table = Dialogs.find(d, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                if (dr.equals(table.getValueAt(row, 0))) {
                    StringBuilder text = new StringBuilder();
                    for (String column : new String[]{"Date", "Amount"}) {
                        int col = table.getColumnModel().getColumnIndex(column);
                        // prepareRenderer yields the label the table paints, so the check sees the
                        // formatted text, not the raw value.
                        text.append(((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText()).append(' ');
                    }
                    shown.add(text.toString().trim());
                }
            }
            // Hiding the dialog closes it without choosing; both lookups list the delivery, giving
            // two entries.
            d.setVisible(false);
            return true;
        });
        click(form, "addDetailButton");
        click(form, "addInvoiceForAnotherCustomerButton");
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertEquals(List.of(today + " 2,000.00", today + " 2,000.00"), shown);
    }

    @Test
    void memoAgainstADeliveredLinePrinted() {
        String item = item("S9-MEMO", 100);
        // The delivered 5 is all issued, so the memo's 2 must come from the later receivings of 1
        // and 3.
        long line = delivered(item, 5, 100);
        receive(item, 1, 0);
        receive(item, 3, 0);
        MemoEntry form = open(MemoEntry::new, "Memo");
        click(form, "addButton");
        Memo memo = current(form);
        onEdt(() -> {
            memo.setMemoDate(new Date());
            memo.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C"));
        });
        pick(String.valueOf(line));
        click(form, "addDetailButton");
        onEdt(() -> {
            Withdrawal swap = memo.getWithdrawalList().get(0);
            swap.setMemo("S9 DEPT");
            swap.setReleasedQuantity(2d);
        });
        click(form, "saveButton");

        assertEquals(List.of(), Dialogs.messages);
        assertEquals(2, stock(item), 0);
        // Oldest stock first: 1 from each receiving, leaving 4 - 2 = 2.
        assertEquals("1,1", Db.single("SELECT GROUP_CONCAT(ReleasedQuantity) FROM withdrawal WHERE MemoNo = ?", memo.getMemoNo()));

        closeViewers();
        click(form, "printButton");
        assertEquals(1, closeViewers());
    }

    @Test
    void memoOfItemsAddedOneDeletedBeforeSaving() {
        String item = item("S9-MEMO2", 100);
        long first = receive(item, 1, 0);
        receive(item, 3, 0);
        MemoEntry form = open(MemoEntry::new, "Memo");
        click(form, "addButton");
        Memo memo = current(form);
        onEdt(() -> memo.setCustomerCode(form.getBaseEntityManager().find(Customer.class, "S9-C")));
        // The item is added twice, then one line is deleted before anything is saved.
        for (int i = 0; i < 2; i++) {
            pick(item);
            click(form, "addItemButton");
        }
        click(form, "deleteDetailButton");
        onEdt(() -> {
            Withdrawal added = memo.getWithdrawalList().get(0);
            added.setReleasedQuantity(2d);
            added.setPrice(100d);
        });
        click(form, "saveButton");

        assertEquals(List.of(), Dialogs.messages);
        // The remaining 2 are split across the receivings of 1 and 3, giving two withdrawal rows.
        assertEquals(2, memo.getWithdrawalList().size());
        assertEquals(2, stock(item), 0);
        assertEquals("1,1", Db.single("SELECT GROUP_CONCAT(ReleasedQuantity ORDER BY ReceivingID) FROM withdrawal WHERE MemoNo = ?", memo.getMemoNo()));
        // The row drawn from the first receiving carries Seq 1.
        assertEquals(1, ((Number) Db.single("SELECT Seq FROM withdrawal WHERE ReceivingID = ?", first)).intValue());
    }
}

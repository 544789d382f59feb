/*
 * Drives PaymentEntry in its payable and receivable modes through its buttons, then checks the
 * payment, paid-amount, counter and status rows that saving, approving, deleting or printing
 * leaves. data records the CV and AR series counters and seeds a supplier, two customers (one with
 * a quote in its code), receiving documents, a counter and deliveries. cleanUp deletes these rows
 * and writes the counters back. The helpers move onto the event thread themselves, so test bodies
 * run on the test thread and query the database between clicks. Lookups are answered by pick, set
 * before the click that opens them, and printed reads the reports that print buttons leave open.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Bank;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Supplier;
import entity.Customer;

import com.toedter.calendar.JDateChooser;

import form.transaction.PaymentEntry.FormFunction;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.LookupDialog;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

class PaymentEntryTest {

    /**
     * LastNo of the CV and AR series before the tests; saves take numbers from them, and cleanUp
     * writes these values back.
     */
    private static Object cvLastNo;
    private static Object arLastNo;

    @BeforeAll
    static void data() {
        Db.loginAdmin();
        cvLastNo = Db.single("SELECT LastNo FROM series WHERE SeriesCode = 'CV'");
        arLastNo = Db.single("SELECT LastNo FROM series WHERE SeriesCode = 'AR'");
        // Removes leftovers from an interrupted run before inserting.
        cleanUp();
        Db.exec("INSERT INTO supplier (SupplierCode, SupplierName, AreaCode, Status, CreatedID, CreatedDate) VALUES ('Y8-S1', 'Y8 SUPPLIER', '01', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO customer (CustomerCode, CustomerName, Type, AreaCode, Status, CreatedID, CreatedDate) VALUES ('Y8-C1', 'Y8 CUSTOMER', 'G', '01', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, CreatedID, CreatedDate) VALUES ('Y8-G', 'Y8 GROUP', 'admin', NOW())");
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, type, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES ('Y8-I', 'Y8 ITEM', 'G', 'Y8-G', 'PC', 'PC', 'admin', NOW())");
        // Each receiving document has lines of 10*10=100 and 5*10=50, 150 in all.
        for (String rr : new String[]{"Y8-RR1", "Y8-RR2"}) {
            Db.exec("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, PreparedBy, ReceiptNo, DocumentDate, ActualReceivedDate, DeliveryDate, Status, CreatedID, CreatedDate) "
                    + "VALUES (?, '01', 'RR', 'Y8-S1', 'admin', ?, NOW(), NOW(), NOW(), 'A', 'admin', NOW())", rr, rr + "-REF");
            Db.exec("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES (?, 'Y8-I', 10, 10, 100, 'admin', NOW()), (?, 'Y8-I', 5, 10, 50, 'admin', NOW())", rr, rr);
        }
        // Receivable data for Y8-C1: a counter of 300 and a delivery of 2*100=200.
        Db.exec("INSERT INTO counter (CounterNo, DocumentNo, CounterDate, CustomerCode, SiteCode, Amount, Status, CreatedID, CreatedDate) VALUES ('Y8-CT1', 'Y8-INV1', CURDATE(), 'Y8-C1', '01', 300, 'A', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DeliveryDate, CustomerCode, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES ('Y8-DR1', 'Y8-SI1', NOW(), 'Y8-C1', '01', 'DR', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES ('Y8-DR1', 'Y8-I', 2, 100, 200, 'admin', NOW())");
        // The doubled quote stores the code as Y8'C2, which the quote test looks up.
        Db.exec("INSERT INTO customer (CustomerCode, CustomerName, Type, AreaCode, Status, CreatedID, CreatedDate) VALUES ('Y8''C2', 'Y8 QUOTE', 'G', '01', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DeliveryDate, CustomerCode, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES ('Y8-DR2', 'Y8-SI2', NOW(), 'Y8''C2', '01', 'DR', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES ('Y8-DR2', 'Y8-I', 1, 70, 70, 'admin', NOW())");
    }

    @AfterAll
    static void cleanUp() {
        String mine = "SELECT PaymentNo FROM paymentsummary WHERE SupplierCode = 'Y8-S1' OR CustomerCode IN ('Y8-C1', 'Y8''C2')";
        // Payment and detail rows are deleted before their headers, found through the same
        // subquery.
        Db.exec("DELETE FROM payment WHERE PaymentNo IN (" + mine + ")");
        Db.exec("DELETE FROM paymentdetails WHERE PaymentNo IN (" + mine + ")");
        Db.exec("DELETE FROM paymentsummary WHERE SupplierCode = 'Y8-S1' OR CustomerCode IN ('Y8-C1', 'Y8''C2')");
        // The receivable save links deliveries to counters through CounterNo, so that link is
        // cleared before counters are deleted.
        Db.exec("UPDATE withdrawalsummary SET CounterNo = NULL WHERE CustomerCode IN ('Y8-C1', 'Y8''C2')");
        Db.exec("DELETE FROM counter WHERE CustomerCode IN ('Y8-C1', 'Y8''C2')");
        Db.exec("DELETE FROM withdrawal WHERE ItemCode = 'Y8-I'");
        Db.exec("DELETE FROM withdrawalsummary WHERE CustomerCode IN ('Y8-C1', 'Y8''C2')");
        Db.exec("DELETE FROM receiving WHERE ItemCode = 'Y8-I'");
        Db.exec("DELETE FROM receivingsummary WHERE SupplierCode = 'Y8-S1'");
        Db.exec("DELETE FROM item WHERE ItemCode = 'Y8-I'");
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode = 'Y8-G'");
        Db.exec("DELETE FROM customer WHERE CustomerCode IN ('Y8-C1', 'Y8''C2')");
        Db.exec("DELETE FROM supplier WHERE SupplierCode = 'Y8-S1'");
        Db.exec("UPDATE series SET LastNo = ? WHERE SeriesCode = 'CV'", cvLastNo);
        Db.exec("UPDATE series SET LastNo = ? WHERE SeriesCode = 'AR'", arLastNo);
    }

    @BeforeEach
    void reset() {
        Dialogs.reset();
    }

    /** Opens the form as MainMDI's showMenu does. */
    static PaymentEntry open(FormFunction function, String title) throws Exception {
        // The one-element array carries the form out of the lambda, which cannot assign a local
        // variable.
        PaymentEntry[] form = new PaymentEntry[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            JDesktopPane desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            frame.setSize(1300, 700);
            frame.setVisible(true);
            form[0] = new PaymentEntry(function);
            desktop.add(form[0]);
            form[0].setVisible(true);
            form[0].setBaseTitle(title);
        });
        return form[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Fields are read from PaymentEntry itself, so only names declared there work. The value
        // is cast to whatever type the caller assigns it to.
        Field f = PaymentEntry.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Clicks a button on the EDT (modal lookups are answered by the handler meanwhile). */
    static void click(PaymentEntry form, String button) throws Exception {
        JButton b = field(form, button);
        // invokeAndWait returns only after doClick and its listeners finish, so the test thread
        // sees their results.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static void edt(ThrowingRunnable r) throws Exception {
        // Checked exceptions are wrapped so they can leave the Runnable; invokeAndWait then
        // reports them as an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Answers the next lookup dialog by picking the rows whose first column is one of keys, as Enter does. */
    static void pick(String... keys) {
        Dialogs.handle(d -> {
            // Returning false leaves dialogs that are not lookups unanswered by this handler.
            if (!(d instanceof LookupDialog)) {
                return false;
            }
            JTable table = Dialogs.find(d.getContentPane(), JTable.class);
            // Selection is cleared first so only the named rows end up picked. Enter is still sent
            // when none match.
            table.clearSelection();
            for (int i = 0; i < table.getRowCount(); i++) {
                if (Arrays.asList(keys).contains(String.valueOf(table.getValueAt(i, 0)))) {
                    table.addRowSelectionInterval(i, i);
                }
            }
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return true;
        });
    }

    static Paymentsummary current(PaymentEntry form) throws Exception {
        JTable table = field(form, "summaryTable");
        List<Paymentsummary> list = field(form, "paymentsummaryList");
        // The selected view row is mapped to the model because the table may be sorted. A row must
        // be selected.
        return list.get(table.convertRowIndexToModel(table.getSelectedRow()));
    }

    static double num(String sql, Object... params) {
        return ((Number) Db.single(sql, params)).doubleValue();
    }

    static void tender(PaymentEntry form, int row, char type, String checkNo, double amount) throws Exception {
        // Rows must be filled in order: when row equals the current count a new detail is
        // appended, otherwise the existing one is edited. A check number also sets bank BANK and
        // today's deposit date.
        List<Paymentdetails> details = field(form, "paymentdetailsList");
        if (row == details.size()) {
            click(form, "addPaymentDetailsButton");
        }
        Paymentdetails d = details.get(row);
        d.setPaymentType(type);
        if (checkNo != null) {
            d.setCheckNo(checkNo);
            d.setBankCode(form.getBaseEntityManager().find(Bank.class, "BANK"));
            d.setDepositDate(new java.util.Date());
        }
        d.setAmount(amount);
    }

    /** The text of the reports the print buttons opened; closes their viewers. */
    static String printed() throws Exception {
        StringBuilder text = new StringBuilder();
        // The viewer keeps its report in a private viewerContext field, read here by reflection.
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        edt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JasperViewer && f.isShowing()) {
                    for (JRPrintPage page : ((JRViewerController) context.get(Dialogs.find((JasperViewer) f, JRViewer.class))).getJasperPrint().getPages()) {
                        for (JRPrintElement e : page.getElements()) {
                            if (e instanceof JRPrintText) {
                                // Each text element is followed by |, so callers search the joined
                                // text.
                                text.append(((JRPrintText) e).getFullText()).append('|');
                            }
                        }
                    }
                    // Disposed once read, so the next call sees only viewers opened after it.
                    f.dispose();
                }
            }
        });
        return text.toString();
    }

    @Test
    void payableJob() throws Exception {
        // Picking Y8-RR1 brings its two lines, 100 + 50 = 150. Tendering 50 and 100 covers it
        // exactly, and the save pays the lines in ReceivingID order to 100 and 50.
        PaymentEntry form = open(FormFunction.PAYABLE, "Payable");
        click(form, "addButton");
        edt(() -> current(form).setSupplierCode(form.getBaseEntityManager().find(Supplier.class, "Y8-S1")));
        pick("Y8-RR1");
        click(form, "addDrButton");
        assertEquals(150, current(form).getTotalAmount(), 0.001);
        tender(form, 0, 'M', null, 50);
        tender(form, 1, 'C', "Y8-CHK1", 100);
        click(form, "saveButton");
        Paymentsummary p = current(form);
        assertTrue(p.getPaymentNo().startsWith("CV01-"), p.getPaymentNo());
        assertEquals("100,50", Db.single("SELECT GROUP_CONCAT(PaidAmount ORDER BY ReceivingID) FROM receiving WHERE ReceivingNo = 'Y8-RR1'"));

        click(form, "approveButton");
        assertEquals("A", Db.single("SELECT Status FROM paymentsummary WHERE PaymentNo = ?", p.getPaymentNo()));
        edt(() -> {
            // The detail holding the check number is selected before printing: row 0, unless that
            // row has no check number.
            int check = ((List<Paymentdetails>) field(form, "paymentdetailsList")).get(0).getCheckNo() == null ? 1 : 0;
            ((JTable) field(form, "paymentdetailsTable")).setRowSelectionInterval(check, check);
        });
        click(form, "printCheckButton1");
        String check = printed();
        // The check shows the supplier name, the amount and the amount in words.
        assertTrue(check.contains("**Y8 SUPPLIER**") && check.contains("100.00") && check.contains("**ONE HUNDRED AND 00/100**"), check);
        // The approval notice is the only message, so printing raised none.
        assertEquals("[" + p.getPaymentNo() + " has been approved.]", Dialogs.messages.toString());
    }

    @Test
    void receivableJob() throws Exception {
        PaymentEntry form = open(FormFunction.RECEIVABLE, "Receivable");
        click(form, "addButton");
        edt(() -> current(form).setCustomerCode(form.getBaseEntityManager().find(Customer.class, "Y8-C1")));
        pick("Y8-CT1");
        click(form, "addCounterButton");
        pick("Y8-DR1");
        click(form, "addDrButton");
        // Counter 300 plus delivery 200 gives 500, tendered as 100 and 400.
        assertEquals(500, current(form).getTotalAmount(), 0.001);
        tender(form, 0, 'M', null, 100);
        tender(form, 1, 'C', "Y8-CHK2", 400);
        click(form, "saveButton");
        Paymentsummary p = current(form);
        assertTrue(p.getPaymentNo().startsWith("AR01-"), p.getPaymentNo());
        assertEquals(300d, num("SELECT PaidAmount FROM counter WHERE CounterNo = 'Y8-CT1'"));
        // The save links Y8-DR1 to a counter numbered Y8-DR1 whose amount and paid amount are both
        // 200.
        assertEquals("200/200/Y8-DR1", Db.single("SELECT CONCAT(c.Amount, '/', c.PaidAmount, '/', w.CounterNo) FROM counter c JOIN withdrawalsummary w ON w.CounterNo = c.CounterNo WHERE w.WithdrawalNo = 'Y8-DR1'"));
        assertEquals(2L, ((Number) Db.single("SELECT COUNT(*) FROM paymentdetails WHERE PaymentNo = ?", p.getPaymentNo())).longValue());

        click(form, "approveButton");
        assertEquals("A", Db.single("SELECT Status FROM paymentsummary WHERE PaymentNo = ?", p.getPaymentNo()));
        click(form, "printCheckButton");
        click(form, "printCheckButton1");
        String backs = printed();
        // The two reports together must name Y8-CHK2 exactly twice. split yields one more part
        // than occurrences, because the text ends with | rather than the check number.
        assertEquals(2, backs.split("Y8-CHK2").length - 1, backs);
        assertTrue(backs.contains("Y8 CUSTOMER") && backs.contains("400.00") && backs.contains("Y8-INV1") && backs.contains("Y8-SI1"), backs);
    }

    @Test
    void receivableListsTheReceiptsOfACustomerCodeWithAQuote() throws Exception {
        PaymentEntry form = open(FormFunction.RECEIVABLE, "Receivable");
        click(form, "addButton");
        // The customer code holds a quote; the delivery lookup must still list Y8-DR2 with no
        // message and a total of 70.
        edt(() -> current(form).setCustomerCode(form.getBaseEntityManager().find(Customer.class, "Y8'C2")));
        pick("Y8-DR2");
        click(form, "addDrButton");
        assertEquals(List.of(), Dialogs.messages);
        assertEquals(70, current(form).getTotalAmount(), 0.001);
        // Cancelling leaves nothing saved.
        click(form, "cancelButton");
    }

    @Test
    void documentsNeedTheSupplierOrCustomerAndRefusedPaymentsSaveNothing() throws Exception {
        // Count of CV and AR headers before the refused attempts.
        double before = num("SELECT COUNT(*) FROM paymentsummary WHERE PaymentNo LIKE 'CV%' OR PaymentNo LIKE 'AR%'");
        PaymentEntry payable = open(FormFunction.PAYABLE, "Payable");
        click(payable, "addButton");
        // With no supplier or customer chosen, each document button and each save shows a refusal,
        // in the order asserted below.
        click(payable, "addDrButton");
        click(payable, "saveButton");
        PaymentEntry receivable = open(FormFunction.RECEIVABLE, "Receivable");
        click(receivable, "addButton");
        click(receivable, "addCounterButton");
        click(receivable, "addDrButton");
        click(receivable, "saveButton");
        assertEquals(Arrays.asList("No Supplier selected.", "Supplier is required.", "No Customer selected.", "No Customer selected.", "Customer is required."), Dialogs.messages);
        click(payable, "cancelButton");
        click(receivable, "cancelButton");
        // No header was saved.
        assertEquals(before, num("SELECT COUNT(*) FROM paymentsummary WHERE PaymentNo LIKE 'CV%' OR PaymentNo LIKE 'AR%'"));
    }

    @Test
    void paymentsFillTheReceivingLinesInOrderAndDeletingOneGivesItBack() throws Exception {
        PaymentEntry form = open(FormFunction.PAYABLE, "Payable");
        // Two payments on Y8-RR2: the first defaults to the whole 150 and is cut to 120, filling
        // the lines to 100 and 20. The second defaults to the remaining 30, bringing the second
        // line to 50.
        for (double paid : new double[]{120, 30}) {
            click(form, "addButton");
            edt(() -> current(form).setSupplierCode(form.getBaseEntityManager().find(Supplier.class, "Y8-S1")));
            pick("Y8-RR2");
            click(form, "addDrButton");
            Payment payment = current(form).getPaymentList().get(0);
            assertEquals(paid == 120 ? 150 : 30, payment.getPaidAmount(), 0.001);
            // The entity is changed on the event thread, like every other form update.
            edt(() -> payment.setPaidAmount(paid));
            click(form, "saveButton");
        }
        String rr2 = "SELECT GROUP_CONCAT(PaidAmount ORDER BY ReceivingID) FROM receiving WHERE ReceivingNo = 'Y8-RR2'";
        assertEquals("100,50", Db.single(rr2));
        // Deleting the payment still selected, the second one, gives its 30 back to the second
        // line: 50-30=20.
        click(form, "deleteButton");
        assertEquals("100,20", Db.single(rr2));
        // The confirmation prompt and the deletion notice are the only messages.
        assertEquals("[Are you sure you want to delete this record?, Record deleted.]", Dialogs.messages.toString());
    }

    @Test
    void toDateFilterListsPaymentsUpToThatDayOnly() throws Exception {
        // Two payments a day apart, both with document Y8-PF so the document filter isolates them.
        for (String[] p : new String[][]{{"Y8-PF1", "2001-02-03 10:00"}, {"Y8-PF2", "2001-02-04 09:00"}}) {
            Db.exec("INSERT INTO paymentsummary (PaymentNo, DocumentNo, PaymentDate, Type, SupplierCode, SiteCode, CreatedID, CreatedDate) VALUES (?, 'Y8-PF', ?, 'P', 'Y8-S1', '01', 'admin', NOW())", p[0], p[1]);
            Db.exec("INSERT INTO payment (PaymentNo, CreatedID, CreatedDate) VALUES (?, 'admin', NOW())", p[0]);
            Db.exec("INSERT INTO paymentdetails (PaymentNo, PaymentType, Amount, CreatedID, CreatedDate) VALUES (?, 'M', 1, 'admin', NOW())", p[0]);
        }
        PaymentEntry form = open(FormFunction.PAYABLE, "Payable");
        edt(() -> {
            ((JTextField) field(form, "documentNoFilter")).setText("Y8-PF");
            ((JDateChooser) field(form, "toDateFilter")).setDate(new GregorianCalendar(2001, 1, 3, 15, 0).getTime());
        });
        click(form, "filterButton");
        List<Paymentsummary> list = field(form, "paymentsummaryList");
        // Only the first payment falls on or before that bound.
        assertEquals(1, list.size());
        assertEquals("Y8-PF1", list.get(0).getPaymentNo());
    }
}

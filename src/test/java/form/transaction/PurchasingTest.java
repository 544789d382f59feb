/*
 * Drives the purchasing screens end to end: purchase orders, receiving reports, vouchers and
 * returns to supplier, plus the refused saves and deletions around them. Supplier, item groups and
 * items coded P7 are seeded by SQL, then each test works a form on the Swing event thread as a
 * user would and checks the rows it wrote with native queries. The forms share one desktop pane,
 * which open creates on first use. Lookup dialogs are answered by a handler that pick registers
 * with Dialogs just before its click. cleanUp deletes detail tables before their summaries and
 * runs both before seeding and after all tests.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Transactiontype;

import form.BaseForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.LookupDialog;
import lookup.PurchasingDialog;
import lookup.ReceivingDialogForReturn;
import lookup.SupplierDialog;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import support.Db;
import support.Dialogs;

/** Purchase orders, receiving reports, vouchers and returns to supplier, driven through their screens. */
class PurchasingTest {

    /**
     * EntityManager of the admin login, used to find the RZ transaction type and handed to the
     * return lookup; closed in tearDown.
     */
    private static EntityManager em;
    /**
     * Created lazily by open and kept for the whole class, so every form of every test lands in
     * the same frame.
     */
    private static JDesktopPane desktop;

    @BeforeAll
    static void setUp() {
        // cleanUp first removes P7 rows left by a run that stopped before tearDown, so the inserts
        // below do not hit codes that already exist.
        em = Db.loginAdmin();
        cleanUp();
        Db.exec("INSERT INTO supplier (SupplierCode, SupplierName, Status, CreatedID, CreatedDate) VALUES ('P7-S1', 'P7- SUPPLIER', 'A', 'admin', NOW())");
        // The two groups differ in Inventory; the voucher test records P7-N1 of the P7-N group.
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES "
                + "('P7-G', 'P7- GOODS', 2, 'A', 'admin', NOW()), ('P7-N', 'P7- SERVICES', 0, 'A', 'admin', NOW())");
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, type, ItemGroupCode, BuyUnit, UseUnit, SellingPrice, Status, CreatedID, CreatedDate) VALUES "
                + "('P7-I1', 'P7- BOLT', 'G', 'P7-G', 'PC', 'PC', 10, 'A', 'admin', NOW()), "
                + "('P7-I2', 'P7- NUT', 'G', 'P7-G', 'PC', 'PC', 5, 'A', 'admin', NOW()), "
                + "('P7-I3', 'P7- WASHER', 'G', 'P7-G', 'PC', 'PC', 5, 'A', 'admin', NOW()), "
                + "('P7-N1', 'P7- FREIGHT', 'G', 'P7-N', 'PC', 'PC', 0, 'A', 'admin', NOW())");
    }

    @AfterAll
    static void tearDown() {
        // Rows the forms numbered themselves, such as PO01- or RZ01- documents, are caught here
        // through their supplier code, not the P7 prefix.
        cleanUp();
        em.close();
    }

    @BeforeEach
    void resetDialogs() {
        // Each test's checks on Dialogs.messages start from an empty list.
        Dialogs.reset();
    }

    private static void cleanUp() {
        Db.exec("DELETE FROM withdrawal WHERE ItemCode LIKE 'P7-%'");
        // Withdrawal summaries of a return carry the return's number, so the subquery catches
        // returns numbered by the form and the LIKE catches those inserted by hand.
        Db.exec("DELETE FROM withdrawalsummary WHERE WithdrawalNo IN (SELECT ReturnNo FROM receivingreturn WHERE SupplierCode = 'P7-S1') OR WithdrawalNo LIKE 'P7-%'");
        Db.exec("DELETE FROM receivingreturndetail WHERE ReturnNo IN (SELECT ReturnNo FROM receivingreturn WHERE SupplierCode = 'P7-S1')");
        Db.exec("DELETE FROM receivingreturn WHERE SupplierCode = 'P7-S1'");
        Db.exec("DELETE FROM receiving WHERE ItemCode LIKE 'P7-%'");
        Db.exec("DELETE FROM receivingsummary WHERE SupplierCode = 'P7-S1'");
        Db.exec("DELETE FROM purchasing WHERE ItemCode LIKE 'P7-%'");
        Db.exec("DELETE FROM purchasingsummary WHERE SupplierCode = 'P7-S1' OR PurchasingNo LIKE 'P7-%'");
        Db.exec("DELETE FROM item WHERE ItemCode LIKE 'P7-%'");
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode LIKE 'P7-%'");
        Db.exec("DELETE FROM supplier WHERE SupplierCode = 'P7-S1'");
        // The doubled quote is SQL escaping: the codes removed are P7'C and P7'S from the quote
        // test.
        Db.exec("DELETE FROM customer WHERE CustomerCode = 'P7''C'");
        Db.exec("DELETE FROM site WHERE SiteCode = 'P7''S'");
    }

    @Test
    void purchaseOrderOfTwoItemsIsApprovedAndPrinted() {
        // The menu text becomes the form's base title, as the main window sets it.
        PurchaseEntry form = open(PurchaseEntry::new, "Purchase");
        click(form, "addButton");
        pick(form, "supplierCodeField", SupplierDialog.class, "Code", "P7-S1");
        pick(form, "addItemButton", ItemDialog.class, "Code", "P7-I1");
        pick(form, "addItemButton", ItemDialog.class, "Code", "P7-I2");
        // Cells are addressed by column header, so renaming a column breaks these calls with an
        // IllegalArgumentException.
        setCell(form, "purchasingTable", 0, "Ordered", 10d);
        setCell(form, "purchasingTable", 1, "Ordered", 20d);
        setCell(form, "purchasingTable", 1, "Price", 4.5d);
        click(form, "saveButton");

        // Status N is the saved, not yet approved PO; Db.single expects exactly one such row for
        // P7-S1.
        String no = (String) Db.single("SELECT PurchasingNo FROM purchasingsummary WHERE SupplierCode = 'P7-S1' AND Status = 'N'");
        assertTrue(no.startsWith("PO01-"), no);
        // lines joins the rows with a bar in ItemCode order; P7-I1 keeps price 10 since only
        // P7-I2's price was typed.
        assertEquals("P7-I1 10 10|P7-I2 20 4.5", lines("SELECT CONCAT(ItemCode, ' ', OrderQuantity, ' ', Price) FROM purchasing WHERE PurchasingNo = ? ORDER BY ItemCode", no));

        // Approval changes the status to A and reports it in a message that Dialogs records.
        click(form, "approveButton");
        assertEquals("A", String.valueOf(Db.single("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no)));
        assertTrue(Dialogs.messages.contains(no + " has been approved."), Dialogs.messages.toString());
        assertPrintsPdf(form);
    }

    @Test
    void receivingThroughAddPOUpdatesThePOAndPutsStockOnHand() {
        // The PurchasingDialog lookup is matched on its ID column, which holds this PurchasingID.
        long line = approvedPO("P7-PO-1", "P7-I1", 10);
        ReceivingEntry form = open(() -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        newReceiving(form);
        pick(form, "addPOButton", PurchasingDialog.class, "ID", line);
        // Only 4 of the 10 ordered are received, so the PO line must show 4 afterwards.
        setCell(form, "receivingTable", 0, "Received", 4d);
        click(form, "saveButton");

        String no = (String) Db.single("SELECT ReceivingNo FROM receiving WHERE PurchasingID = ?", line);
        assertTrue(no.startsWith("RR01-"), no);
        assertEquals(4d, number("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = ?", line));
        // Stock on hand of a line is received minus issued, here 4 - 0 = 4.
        assertEquals(4d, number("SELECT SUM(ReceivedQuantity - IssuedQuantity) FROM receiving WHERE ItemCode = 'P7-I1' AND ReceivingNo = ?", no));

        click(form, "approveButton");
        assertEquals("A", String.valueOf(Db.single("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no)));
        assertPrintsPdf(form);
    }

    @Test
    void voucherRecordsANonInventoryItem() {
        // The same entry form in Voucher mode, numbered VO01- instead of RR01-.
        ReceivingEntry form = open(() -> new ReceivingEntry(ReceivingEntry.FormFunction.Voucher), "Voucher");
        newReceiving(form);
        pick(form, "addItemButton", ItemDialog.class, "Code", "P7-N1");
        // No quantity is typed; the check below expects the line saved with quantity 1, amount 150
        // and type Voucher.
        setCell(form, "receivingTable", 0, "Amount", 150d);
        click(form, "saveButton");

        // LEFT(..., 5) compares just the number's prefix.
        assertEquals("Voucher VO01- 1 150", Db.single("SELECT CONCAT(s.TypeCode, ' ', LEFT(s.ReceivingNo, 5), ' ', r.ReceivedQuantity, ' ', r.Amount) "
                + "FROM receiving r JOIN receivingsummary s ON s.ReceivingNo = r.ReceivingNo WHERE r.ItemCode = 'P7-N1'"));
    }

    @Test
    void returnToSupplierLowersTheAvailableQuantity() {
        long receiving = approvedReceiving("P7-RR-1", "P7-I2", 5);
        // newReturn saves a return of 2 from the 5 received.
        ReceivingReturnEntry form = newReturn(receiving, 2d);

        String no = (String) Db.single("SELECT ReturnNo FROM receivingreturndetail WHERE ReceivingID = ? AND Quantity = 2", receiving);
        assertTrue(no.startsWith("RZ01-"), no);
        // The return counts as issued: 5 received - 2 = 3 available, and ReturnQuantity records
        // the 2.
        assertEquals("3 2", Db.single("SELECT CONCAT(ReceivedQuantity - IssuedQuantity, ' ', ReturnQuantity) FROM receiving WHERE ReceivingID = ?", receiving));

        // Printing a return opens a report viewer window instead of writing temp.pdf, so the check
        // looks for a showing JasperViewer.
        click(form, "printButton");
        List<Window> viewers = edtGet(() -> Arrays.asList(Window.getWindows()));
        boolean shown = false;
        for (Window w : viewers) {
            if (w instanceof JasperViewer && w.isShowing()) {
                shown = true;
                // Each viewer found is disposed so it does not stay open into later tests.
                edt(w::dispose);
            }
        }
        assertTrue(shown, "the return's report is shown");
    }

    @Test
    void returnListTakesSiteAndCustomerCodesWithAQuote() {
        Db.exec("INSERT INTO site (SiteCode, SiteName, Status, CreatedID, CreatedDate) VALUES ('P7''S', 'P7- SITE', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES ('P7''C', 'P7- CUSTOMER', 'G', 'A', 'admin', NOW())");
        // All three share site P7'S; mine gets customer P7'C, open gets none and other gets
        // C-0000, so the lookup should list mine and open only.
        long mine = approvedReceiving("P7-RR-5", "P7-I1", 5), open = approvedReceiving("P7-RR-6", "P7-I1", 5), other = approvedReceiving("P7-RR-7", "P7-I1", 5);
        Db.exec("UPDATE receivingsummary SET SiteCode = 'P7''S' WHERE ReceivingNo IN ('P7-RR-5', 'P7-RR-6', 'P7-RR-7')");
        Db.exec("UPDATE receiving SET CustomerCode = 'P7''C' WHERE ReceivingID = ?", mine);
        Db.exec("UPDATE receiving SET CustomerCode = 'C-0000' WHERE ReceivingID = ?", other);
        List<Long> ids = edtGet(() -> {
            // The codes are passed as plain Java strings holding one quote, which the dialog's
            // query must take as data.
            ReceivingDialogForReturn dialog = new ReceivingDialogForReturn(null, "P7'S", "P7'C", null, em);
            dialog.loadData();
            List<Long> shown = new ArrayList<>();
            JTable table = Dialogs.find(dialog, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 of the lookup holds the ReceivingID.
                shown.add(((Number) table.getValueAt(row, 0)).longValue());
            }
            dialog.dispose();
            return shown;
        });
        // Sorting removes the dialog's row order from the comparison; the expected list puts mine
        // before open by id.
        ids.sort(null);
        assertEquals(Arrays.asList(mine, open), ids);
        // An empty list shows the lookup loaded without any error message.
        assertEquals(Arrays.asList(), Dialogs.messages);
    }

    @Test
    void refusedSavesShowTheMessageAndSaveNothing() {
        // Baseline count, so the check below sees only what this test might have added.
        double lines = number("SELECT COUNT(*) FROM purchasing WHERE ItemCode LIKE 'P7-%'");
        PurchaseEntry po = open(PurchaseEntry::new, "Purchase");
        click(po, "addButton");
        pick(po, "addItemButton", ItemDialog.class, "Code", "P7-I1");
        setCell(po, "purchasingTable", 0, "Ordered", 5d);
        // No supplier yet: refused with "Supplier is required.".
        click(po, "saveButton");
        pick(po, "supplierCodeField", SupplierDialog.class, "Code", "P7-S1");
        setCell(po, "purchasingTable", 0, "Ordered", 0d);
        // Ordered 0: refused with "Order Quantity cannot be zero.", and cancel then drops the
        // unsaved PO.
        click(po, "saveButton");
        click(po, "cancelButton");
        assertEquals(lines, number("SELECT COUNT(*) FROM purchasing WHERE ItemCode LIKE 'P7-%'"));

        long line = approvedPO("P7-PO-2", "P7-I2", 3);
        ReceivingEntry rr = open(() -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        newReceiving(rr);
        pick(rr, "addPOButton", PurchasingDialog.class, "ID", line);
        // Received 0 is refused; 5 against the 3 ordered is refused next, giving the third and
        // fourth messages.
        setCell(rr, "receivingTable", 0, "Received", 0d);
        click(rr, "saveButton");
        setCell(rr, "receivingTable", 0, "Received", 5d);
        click(rr, "saveButton");
        click(rr, "cancelButton");
        assertEquals(0d, number("SELECT COUNT(*) FROM receiving WHERE PurchasingID = ?", line));
        assertEquals(0d, number("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = ?", line));

        long receiving = approvedReceiving("P7-RR-2", "P7-I1", 5);
        // 6 against 5 received is refused, then an empty quantity; cancel discards each form.
        click(newReturn(receiving, 6d), "cancelButton");
        click(newReturn(receiving, null), "cancelButton");
        // Neither refused return may touch the line: issued plus returned stays 0.
        assertEquals(0d, number("SELECT IssuedQuantity + ReturnQuantity FROM receiving WHERE ReceivingID = ?", receiving));

        // The messages appear in the same order as the refused saves above.
        assertEquals(Arrays.asList("Supplier is required.", "Order Quantity cannot be zero.", "Quantity cannot be zero.",
                "Cannot order more than PO available balance.", "Cannot deliver more than available balance.", "Quantity is required."), Dialogs.messages);
    }

    @Test
    void deletingAReceivingOrAReturnGivesTheQuantitiesBack() {
        long line = approvedPO("P7-PO-3", "P7-I1", 10);
        long received = approvedReceiving("P7-RR-3", "P7-I1", 4);
        // Links the hand-made receiving to the PO line and marks 4 received, as a save through the
        // form would have done.
        Db.exec("UPDATE receiving SET PurchasingID = ? WHERE ReceivingID = ?", line, received);
        Db.exec("UPDATE purchasing SET ReceivedQuantity = 4 WHERE PurchasingID = ?", line);
        ReceivingEntry rr = open(() -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        load(rr, "P7-RR-3");
        // Deleting hands the 4 back to the PO line and leaves the report with status C rather than
        // removing it.
        click(rr, "deleteButton");
        assertEquals(0d, number("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = ?", line));
        assertEquals("C", String.valueOf(Db.single("SELECT Status FROM receivingsummary WHERE ReceivingNo = 'P7-RR-3'")));

        long receiving = approvedReceiving("P7-RR-4", "P7-I2", 5);
        // Builds by SQL the state a saved return of 2 leaves: issued 2, returned 2, a return row
        // and a withdrawal under the return's number.
        Db.exec("UPDATE receiving SET IssuedQuantity = 2, ReturnQuantity = 2 WHERE ReceivingID = ?", receiving);
        Db.exec("INSERT INTO receivingreturn (ReturnNo, ReturnDate, SupplierCode, CreatedID, CreatedDate) VALUES ('P7-RZ-1', NOW(), 'P7-S1', 'admin', NOW())");
        Db.exec("INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity, CreatedID, CreatedDate) VALUES ('P7-RZ-1', ?, 2, 'admin', NOW())", receiving);
        Db.exec("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, SiteCode, TypeCode, CreatedID, CreatedDate) VALUES ('P7-RZ-1', 'C-0000', '01', 'RZ', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ItemCode, ReleasedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate) "
                + "VALUES ('P7-RZ-1', ?, 'P7-I2', 2, 5, 10, 0, 'admin', NOW())", receiving);
        ReceivingReturnEntry ret = open(() -> new ReceivingReturnEntry(em.find(Transactiontype.class, "RZ")), "Return to Supplier");
        load(ret, "P7-RZ-1");
        click(ret, "deleteButton");
        // After the delete both quantities are back: 5 - 0 available and nothing returned, and the
        // withdrawal row is gone.
        assertEquals("5 0", Db.single("SELECT CONCAT(ReceivedQuantity - IssuedQuantity, ' ', ReturnQuantity) FROM receiving WHERE ReceivingID = ?", receiving));
        assertEquals(0d, number("SELECT COUNT(*) FROM withdrawal WHERE ReceivingID = ?", receiving));
    }

    @Test
    void anIssuedDetailIsDeletedOnlyWithStockElsewhereAndACopyKeepsEveryDiscount() {
        // P7-RR-8 gets an issued P7-I3 line and a discounted P7-I2 line; P7-RR-9 holds just 1 more
        // P7-I3 elsewhere.
        long issued = approvedReceiving("P7-RR-8", "P7-I3", 5);
        Db.exec("INSERT INTO receiving (ReceivingNo, ReceivingSeq, ItemCode, ItemGroupCode, ReceivedQuantity, Price, Amount, Percentage2, Percentage5, CreatedID, CreatedDate) "
                + "VALUES ('P7-RR-8', 2, 'P7-I2', 'P7-G', 2, 5, 13.2, 0.1, 0.2, 'admin', NOW())");
        approvedReceiving("P7-RR-9", "P7-I3", 1);
        // Three of the five are out on delivery P7-DR-1, so deleting this line would need 3
        // elsewhere, but only 1 exists.
        Db.exec("UPDATE receiving SET IssuedQuantity = 3 WHERE ReceivingID = ?", issued);
        Db.exec("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, SiteCode, TypeCode, CreatedID, CreatedDate) VALUES ('P7-DR-1', 'C-0000', '01', 'DR', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ItemCode, ReleasedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate) "
                + "VALUES ('P7-DR-1', ?, 'P7-I3', 3, 5, 15, 0, 'admin', NOW())", issued);
        ReceivingEntry rr = open(() -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        load(rr, "P7-RR-8");
        click(rr, "editButton");
        // Row 0, the issued P7-I3 line, is selected because deleteDetailButton acts on the
        // selection.
        edt(() -> Dialogs.find(rr, JTable.class, "receivingTable").setRowSelectionInterval(0, 0));
        click(rr, "deleteDetailButton");
        click(rr, "saveButton");
        assertEquals(Arrays.asList("Not enough available quantity."), Dialogs.messages);
        // The refused save leaves the delivery still drawing its 3 from the original line and both
        // lines in place.
        assertEquals(issued + " 3", Db.single("SELECT GROUP_CONCAT(CONCAT(ReceivingID, ' ', ReleasedQuantity)) FROM withdrawal WHERE WithdrawalNo = 'P7-DR-1'"));
        assertEquals(2d, number("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = 'P7-RR-8'"));

        load(rr, "P7-RR-8");
        // A copy needs its own receipt number and date before it saves, as newReceiving sets them
        // for a new report.
        click(rr, "copyButton");
        edt(() -> {
            Dialogs.find(rr, JTextComponent.class, "receiptNoField").setText("P7-COPY");
            Dialogs.find(rr, JDateChooser.class, "receivedDateField").setDate(new Date());
        });
        click(rr, "saveButton");
        // The copied P7-I2 line must keep both percentages and the amount; ROUND(..., 2) renders
        // 13.2 as 13.20.
        assertEquals("0.1 0.2 13.20", Db.single("SELECT CONCAT(r.Percentage2, ' ', r.Percentage5, ' ', ROUND(r.Amount, 2)) FROM receiving r "
                + "JOIN receivingsummary s ON s.ReceivingNo = r.ReceivingNo WHERE s.ReceiptNo = 'P7-COPY' AND r.ItemCode = 'P7-I2'"));
    }

    // ---- test data

    /** An approved PO of one line; returns the line's PurchasingID. */
    private static long approvedPO(String no, String item, double quantity) {
        // Site 01 and status A; the single line starts with nothing received at price 10.
        Db.exec("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, SiteCode, DocumentDate, Status, CreatedID, CreatedDate) VALUES (?, 'P7-S1', '01', NOW(), 'A', 'admin', NOW())", no);
        Db.exec("INSERT INTO purchasing (PurchasingNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, CreatedID, CreatedDate) VALUES (?, ?, ?, 0, 10, 'admin', NOW())", no, item, quantity);
        // Db.single expects the PO number to have exactly one line.
        return ((Number) Db.single("SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ?", no)).longValue();
    }

    /** An approved RR of one line with the quantity in stock; returns the line's ReceivingID. */
    private static long approvedReceiving(String no, String item, double quantity) {
        // The receipt number is set to the document number.
        Db.exec("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, PreparedBy, ReceiptNo, DocumentDate, DeliveryDate, ActualReceivedDate, Status, CreatedID, CreatedDate) "
                + "VALUES (?, '01', 'RR', 'P7-S1', 'admin', ?, NOW(), NOW(), NOW(), 'A', 'admin', NOW())", no, no);
        // Amount is quantity times the price of 5, e.g. 5 → 25.
        Db.exec("INSERT INTO receiving (ReceivingNo, ReceivingSeq, ItemCode, ItemGroupCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) "
                + "VALUES (?, 1, ?, 'P7-G', ?, 5, ?, 'admin', NOW())", no, item, quantity, quantity * 5);
        return ((Number) Db.single("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ?", no)).longValue();
    }

    /**
     * Native queries can return various Number types, so every value is read through
     * Number.doubleValue.
     */
    private static double number(String sql, Object... params) {
        return ((Number) Db.single(sql, params)).doubleValue();
    }

    @SuppressWarnings("unchecked")
    private static String lines(String sql, Object... params) {
        EntityManager q = Db.em();
        try {
            javax.persistence.Query query = q.createNativeQuery(sql);
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i + 1, params[i]);
            }
            return String.join("|", (List<String>) query.getResultList());
        } finally {
            q.close();
        }
    }

    // ---- driving the screens as MainMDI and a user do

    private static <T extends BaseForm> T open(Supplier<T> constructor, String menuText) {
        // Builds the frame on the first call only; each form is added to the desktop, shown, then
        // titled, as the main window does.
        return edtGet(() -> {
            if (desktop == null) {
                JFrame frame = new JFrame("purchasing");
                desktop = new JDesktopPane();
                frame.setContentPane(desktop);
                frame.setSize(1300, 800);
                frame.setVisible(true);
            }
            T form = constructor.get();
            desktop.add(form);
            form.setVisible(true);
            form.setBaseTitle(menuText);
            return form;
        });
    }

    /** Adds a receiving report (or voucher) of supplier P7-S1 with a reference and today's date. */
    private static void newReceiving(ReceivingEntry form) {
        // Adding a report then filling supplier, reference and date gives the minimum a save needs
        // here.
        click(form, "addButton");
        pick(form, "supplierCodeField", SupplierDialog.class, "Code", "P7-S1");
        edt(() -> {
            Dialogs.find(form, JTextComponent.class, "receiptNoField").setText("P7-REF");
            Dialogs.find(form, JDateChooser.class, "receivedDateField").setDate(new Date());
        });
    }

    /** Saves a return to supplier P7-S1 of the quantity of the received line. */
    private static ReceivingReturnEntry newReturn(long receiving, Double quantity) {
        ReceivingReturnEntry form = open(() -> new ReceivingReturnEntry(em.find(Transactiontype.class, "RZ")), "Return to Supplier");
        click(form, "addButton");
        pick(form, "supplierCodeField", SupplierDialog.class, "Code", "P7-S1");
        pick(form, "addReceivingButton", ReceivingDialogForReturn.class, "ID", receiving);
        // A null quantity leaves the cell empty for the "Quantity is required." case.
        setCell(form, "detailTable", 0, "Quantity", quantity);
        click(form, "saveButton");
        return form;
    }

    /** Filters the form's list by the document number and selects the first row. */
    private static void load(BaseForm form, String no) {
        // Selecting row 0 assumes the filter left the wanted document first.
        edt(() -> Dialogs.find(form, JTextComponent.class, "documentNoFilter").setText(no));
        click(form, "filterButton");
        edt(() -> Dialogs.find(form, JTable.class, "summaryTable").setRowSelectionInterval(0, 0));
    }

    /**
     * Runs on the event thread; a lookup field such as supplierCodeField is clicked through its
     * inner selectButton, and any other component must be a button.
     */
    private static void click(Container form, String name) {
        edt(() -> {
            Component c = Dialogs.find(form, Component.class, name);
            (c instanceof BaseLookup ? Dialogs.find((Container) c, AbstractButton.class, "selectButton") : (AbstractButton) c).doClick();
        });
    }

    /** Clicks the button (or lookup) and, in the lookup dialog it opens, chooses the row whose column holds the value. */
    private static void pick(Container form, String button, Class<? extends LookupDialog> dialog, String column, Object value) {
        // Dialogs of other classes are declined; the matching row is found by comparing strings,
        // so a long id matches whatever type the table holds.
        Dialogs.handle(d -> {
            if (!dialog.isInstance(d)) {
                return false;
            }
            JTable table = Dialogs.find(d, JTable.class);
            int col = table.getColumnModel().getColumnIndex(column);
            for (int row = 0; row < table.getRowCount(); row++) {
                if (String.valueOf(value).equals(String.valueOf(table.getValueAt(row, col)))) {
                    table.setRowSelectionInterval(row, row);
                    // Enter is sent straight to the table's key listeners, the same path as a user
                    // pressing Enter on the row.
                    for (KeyListener l : table.getKeyListeners()) {
                        l.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                    }
                    return true;
                }
            }
            // No matching row: the dialog is closed so the click can return, and nothing is
            // chosen.
            d.dispose();
            return true;
        });
        try {
            click(form, button);
        } finally {
            // Clearing the handler in finally stops it from answering dialogs opened later, even
            // when the click throws.
            Dialogs.handle(null);
        }
    }

    private static void setCell(Container form, String table, int row, String column, Object value) {
        edt(() -> {
            JTable t = Dialogs.find(form, JTable.class, table);
            // setValueAt goes through the table to its model like a cell edit.
            t.setValueAt(value, row, t.getColumnModel().getColumnIndex(column));
        });
    }

    private static void assertPrintsPdf(Container form) {
        // Printing writes temp.pdf in the temp directory; one second is taken off the start time
        // to allow for coarse file timestamps.
        File pdf = new File(System.getProperty("java.io.tmpdir"), "temp.pdf");
        long before = System.currentTimeMillis() - 1000;
        click(form, "printButton");
        assertTrue(pdf.isFile() && pdf.lastModified() >= before && pdf.length() > 0, "temp.pdf written");
    }


    private static void edt(Runnable r) {
        edtGet(() -> {
            r.run();
            return null;
        });
    }

    /**
     * The one-element array carries the result out of the lambda; invokeAndWait wraps any failure,
     * including a failed assertion, and it is rethrown unchecked.
     */
    private static <T> T edtGet(Supplier<T> s) {
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> result[0] = s.get());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }
}

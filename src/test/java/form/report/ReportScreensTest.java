/*
 * Seeds one set of R11- documents straight into the database, logs in as admin, and opens each
 * report screen on a shared desktop. Each test checks the rows, totals, copy, print and details
 * actions a screen produces. filter sets the named controls and presses Filter on the event
 * thread, and results are read back by column header with assertRows and from the total field.
 * java.io.tmpdir points at a fresh directory for the whole run, so printed output can be read from
 * temp.pdf, and is restored afterwards. Rows are deleted by their R11- keys before seeding and
 * after the run.
 */
package form.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.toedter.calendar.JDateChooser;

import entity.Customer;
import entity.Itemgroup;
import entity.Supplier;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;
import lookup.DeliveryReceiptDetailsDialog;
import lookup.LookupDialog;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

/**
 * The report screens over one data set of R11- documents: two suppliers' receiving reports, two customers'
 * deliveries, a counter paid in cash and check, a customer and a supplier return, a swap memo and a credit memo.
 */
class ReportScreensTest {

    /**
     * Statements run in this order because later ones select IDs of earlier rows, such as
     * withdrawal lines taking ReceivingID from receiving. R11-RR3 and R11-DR3 carry status N, and
     * the assertions below never list them.
     */
    private static final String[] DATA = {
        "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES ('R11-G', 'R11-GROUP', 2, 'admin', NOW())",
        "INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES"
        + " ('R11-I1', 'R11-WIDGET', 'W', 'G', 'R11-G', 'PC', 'PC', 'admin', NOW()), ('R11-I2', 'R11-GADGET', 'G', 'G', 'R11-G', 'PC', 'PC', 'admin', NOW())",
        "INSERT INTO supplier (SupplierCode, SupplierName, CreatedID, CreatedDate) VALUES"
        + " ('R11-S1', 'R11-SUPPLIER 1', 'admin', NOW()), ('R11-S2', 'R11-SUPPLIER 2', 'admin', NOW())",
        "INSERT INTO customer (CustomerCode, CustomerName, Type, CreatedID, CreatedDate) VALUES"
        + " ('R11-C1', 'R11-CUSTOMER 1', 'G', 'admin', NOW()), ('R11-C2', 'R11-CUSTOMER 2', 'G', 'admin', NOW())",
        "INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, PreparedBy, ReceiptNo, DocumentDate, ActualReceivedDate, Status) VALUES"
        + " ('R11-RR1', '01', 'RR', 'R11-S1', 'admin', 'R11-INV1', '2030-01-10', '2030-01-10', 'A'),"
        + " ('R11-RR2', '01', 'RR', 'R11-S2', 'admin', 'R11-INV2', '2030-02-10', '2030-02-10', 'A'),"
        + " ('R11-RR3', '01', 'RR', 'R11-S1', 'admin', 'R11-INV3', '2030-02-11', '2030-02-11', 'N')",
        "INSERT INTO receiving (ReceivingNo, ReceivingSeq, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
        + " ('R11-RR1', 1, 'R11-I1', 10, 3, 5, 50, 20, 'admin', NOW()), ('R11-RR1', 2, 'R11-I2', 4, 0, 10, 40, 0, 'admin', NOW()),"
        + " ('R11-RR2', 1, 'R11-I1', 2, 0, 5, 10, 10, 'admin', NOW()), ('R11-RR3', 1, 'R11-I2', 10, 0, 10, 100, 0, 'admin', NOW())",
        "INSERT INTO counter (CounterNo, DocumentNo, CounterDate, CustomerCode, SiteCode, Amount, PaidAmount, Discount, Status, CreatedID, CreatedDate) VALUES"
        + " ('R11-CR1', 'R11-D2', '2030-02-16', 'R11-C2', '01', 50, 30, 5, 'A', 'admin', NOW())",
        "INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DeliveryDate, CustomerCode, SiteCode, TypeCode, CounterNo, Status, CreatedID, CreatedDate) VALUES"
        + " ('R11-DR1', 'R11-D1', '2030-01-15', 'R11-C1', '01', 'DR', NULL, 'A', 'admin', NOW()),"
        + " ('R11-DR2', 'R11-D2', '2030-02-15', 'R11-C2', '01', 'DR', 'R11-CR1', 'A', 'admin', NOW()),"
        + " ('R11-DR3', 'R11-D3', '2030-02-17', 'R11-C1', '01', 'DR', NULL, 'N', 'admin', NOW())",
        "INSERT INTO memo (MemoNo, MemoDate, CustomerCode, SiteCode, Status, CreatedID, CreatedDate) VALUES"
        + " ('SWR11-M1', '2030-01-18', 'R11-C1', '01', 'A', 'admin', NOW()), ('CMR11-M2', '2030-01-19', 'R11-C1', '01', 'A', 'admin', NOW())",
        "INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ItemCode, MemoNo, Seq, ReleasedQuantity, ReceivedQuantity, ReturnQuantity, Price, Amount, Memo, CreatedID, CreatedDate)"
        + " SELECT 'R11-DR1', ReceivingID, 'R11-I1', NULL, 1, 3, 2, 1, 20, 40, NULL, 'admin', NOW() FROM receiving WHERE ReceivingNo = 'R11-RR1' AND ItemCode = 'R11-I1'"
        + " UNION ALL SELECT 'R11-DR2', ReceivingID, 'R11-I2', NULL, 1, 1, 1, 0, 50, 50, NULL, 'admin', NOW() FROM receiving WHERE ReceivingNo = 'R11-RR1' AND ItemCode = 'R11-I2'"
        + " UNION ALL SELECT 'R11-DR3', NULL, 'R11-I2', NULL, 1, 7, 7, 0, 50, 350, NULL, 'admin', NOW()"
        + " UNION ALL SELECT 'R11-DR1', NULL, 'R11-I2', 'SWR11-M1', 2, 0, 0, 0, 0, -15, 'R11 SWAP', 'admin', NOW()"
        + " UNION ALL SELECT 'R11-DR3', NULL, 'R11-I2', 'CMR11-M2', 2, 0, 0, 0, 0, -5, 'R11 CREDIT', 'admin', NOW()",
        "INSERT INTO withdrawalreturn (ReturnNo, DocumentNo, ReturnDate, CustomerCode, Amount, Status, CreatedID, CreatedDate) VALUES"
        + " ('R11-RE1', 'R11-RD1', '2030-01-20', 'R11-C1', 20, 'A', 'admin', NOW())",
        "INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate)"
        + " SELECT 'R11-RE1', WithdrawalID, 1, 'admin', NOW() FROM withdrawal WHERE WithdrawalNo = 'R11-DR1' AND MemoNo IS NULL",
        "INSERT INTO receivingreturn (ReturnNo, ReturnDate, SupplierCode, Status, CreatedID, CreatedDate) VALUES ('R11-RZ1', '2030-01-25', 'R11-S1', 'A', 'admin', NOW())",
        "INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity, CreatedID, CreatedDate)"
        + " SELECT 'R11-RZ1', ReceivingID, 1, 'admin', NOW() FROM receiving WHERE ReceivingNo = 'R11-RR1' AND ItemCode = 'R11-I2'",
        "INSERT INTO paymentsummary (PaymentNo, DocumentNo, PaymentDate, Type, CustomerCode, SiteCode, Status, CreatedID, CreatedDate) VALUES"
        + " ('R11-AR1', 'R11-OR1', '2030-02-20', 'R', 'R11-C2', '01', 'A', 'admin', NOW())",
        "INSERT INTO payment (PaymentNo, CounterNo, PaidAmount, CreatedID, CreatedDate) VALUES ('R11-AR1', 'R11-CR1', 30, 'admin', NOW())",
        "INSERT INTO paymentdetails (PaymentNo, PaymentType, CheckNo, BankCode, DepositDate, Amount, CreatedID, CreatedDate) VALUES"
        + " ('R11-AR1', 'M', NULL, NULL, NULL, 10, 'admin', NOW()), ('R11-AR1', 'C', 'R11-CHK', 'BANK', '2030-02-25', 20, 'admin', NOW())"
    };

    /**
     * Detail tables come before the tables their rows refer to. memo is matched on CustomerCode
     * because its memo numbers start with SW or CM rather than R11-.
     */
    private static final String[] TABLES = {
        "paymentdetails.PaymentNo", "payment.PaymentNo", "paymentsummary.PaymentNo", "receivingreturndetail.ReturnNo",
        "receivingreturn.ReturnNo", "withdrawalreturndetail.ReturnNo", "withdrawalreturn.ReturnNo", "withdrawal.WithdrawalNo",
        "memo.CustomerCode", "withdrawalsummary.WithdrawalNo", "counter.CounterNo", "receiving.ReceivingNo",
        "receivingsummary.ReceivingNo", "customer.CustomerCode", "supplier.SupplierCode", "item.ItemCode", "itemgroup.ItemGroupCode"
    };

    /**
     * Entity manager from the admin login. It looks up the suppliers, customers and item groups
     * placed into lookup filters, and is closed in tearDown.
     */
    private static EntityManager em;
    private static JDesktopPane desktop;
    /**
     * The original java.io.tmpdir, restored in tearDown.
     */
    private static String tmpdir;
    private static File pdf;

    @BeforeAll
    static void setUp() throws Exception {
        Dialogs.reset();
        // clean runs first, so rows left by an interrupted earlier run cannot make the inserts
        // fail on duplicate keys.
        clean();
        for (String sql : DATA) {
            Db.exec(sql);
        }
        em = Db.loginAdmin();
        tmpdir = System.getProperty("java.io.tmpdir");
        File dir = Files.createTempDirectory("R11-").toFile();
        // Later reads of java.io.tmpdir in this JVM see the new directory, which is where printed
        // expects temp.pdf.
        System.setProperty("java.io.tmpdir", dir.getPath());
        pdf = new File(dir, "temp.pdf");
        // One frame and desktop pane, shared by every report screen the tests open.
        run(() -> {
            JFrame frame = new JFrame();
            desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            frame.setSize(1000, 700);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void tearDown() {
        System.setProperty("java.io.tmpdir", tmpdir);
        Dialogs.reset();
        em.close();
        clean();
    }

    private static void clean() {
        for (String table : TABLES) {
            // For example, paymentdetails.PaymentNo becomes DELETE FROM paymentdetails WHERE
            // paymentdetails.PaymentNo LIKE 'R11-%'.
            Db.exec("DELETE FROM " + table.substring(0, table.indexOf('.')) + " WHERE " + table + " LIKE 'R11-%'");
        }
    }

    @Test
    void inventoryShowsStockCopiesAndPrintsTheFilteredTable() throws Exception {
        BaseReport form = open(Inventory::new, "Inventory");
        filter(form, "descriptionField", "R11-");
        assertEquals(2, table(form).getRowCount());
        assertEquals(23, total(form), 0.001);
        filter(form, "specsField", "W", "itemGroupCodeField", em.find(Itemgroup.class, "R11-G"));
        // Specs W within group R11-G leaves only R11-I1. Its 9 equals 10 received less 3 issued on
        // R11-RR1, plus 2 on R11-RR2.
        assertRows(form, "Code", "Quantity", "R11-I1", 9.0);
        assertEquals(9, total(form), 0.001);

        click(form, "copyButton");
        // Copy is expected to put the filtered table on the system clipboard as tab-separated text
        // with a header line.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals("Code\tBrand\tGroup\tDescription\tSpecs\tQuantity\tUnit\nR11-I1\tGENERAL\tR11-GROUP\tR11-WIDGET\tW\t9.0\tPC\n", copied);

        String page = printed(form, "printButton");
        // The printed text joins cells with spaces and shows quantities with two decimals,
        // followed by the total line.
        assertTrue(page.contains("R11-I1 GENERAL R11-GROUP R11-WIDGET W 9.00 PC\n Total Quantity9.00"), page);
    }

    @Test
    void receivingListsTheApprovedReceivedLines() throws Exception {
        BaseReport form = open(Receiving::new, "Receiving");
        filter(form, "supplierField", em.find(Supplier.class, "R11-S1"));
        // Only R11-RR1's lines are listed; R11-RR3 for the same supplier has status N. The total
        // is 50 + 40 = 90.
        assertRows(form, "Receiving #", "Amount", "R11-RR1", 50.0, "R11-RR1", 40.0);
        assertEquals(90, total(form), 0.001);
        filter(form, "descriptionField", "GADGET");
        // Filters add up: supplier R11-S1 is still set, and of its listed lines only the R11-I2
        // line, with 4 received, matches GADGET.
        assertRows(form, "Code", "Quantity", "R11-I2", 4.0);
        // Clearing the supplier with null and starting at 2030-02-01 leaves R11-RR2's 10. R11-RR3,
        // dated 2030-02-11, is status N.
        filter(form, "supplierField", null, "descriptionField", "R11-", "fromDateField", Date.valueOf("2030-02-01"));
        assertRows(form, "Receiving #", "Amount", "R11-RR2", 10.0);
        assertEquals(10, total(form), 0.001);
    }

    @Test
    void payableShowsWhatIsOwedToEachSupplier() throws Exception {
        BaseReport form = open(Payable::new, "Payable");
        filter(form, "supplierField", em.find(Supplier.class, "R11-S1"));
        // R11-S1 has 90 in amounts less 20 paid on R11-RR1, giving a balance of 70. Column 2 holds
        // the 90.
        assertRows(form, "Supplier", "Balance", "R11-SUPPLIER 1", 70.0);
        assertEquals(90, (Double) table(form).getValueAt(0, 2), 0.001);
        assertEquals(70, total(form), 0.001);
        filter(form, "supplierField", em.find(Supplier.class, "R11-S2"));
        // R11-RR2's 10 is fully paid, so R11-S2 has no row.
        assertRows(form, "Supplier", "Balance");
        // R11-RR1 is dated 2030-01-10, after the 2030-01-09 cut-off, so nothing is owed yet.
        filter(form, "supplierField", em.find(Supplier.class, "R11-S1"), "toDateField", Date.valueOf("2030-01-09"));
        assertRows(form, "Supplier", "Balance");
    }

    @Test
    void returnsListCustomerAndSupplierReturns() throws Exception {
        BaseReport form = open(Returns::new, "Returns");
        filter(form, "nameField", "R11-");
        // R11-RE1 carries an amount of 20. R11-RZ1 returns 1 of the R11-I2 line priced 10, shown
        // as 10, for a total of 30.
        assertRows(form, "Return #", "Amount", "R11-RE1", 20.0, "R11-RZ1", 10.0);
        assertEquals(30, total(form), 0.001);
        // The Supplier type leaves only R11-RZ1, shown by supplier name with its quantity 1.
        filter(form, "typeCombo", "Supplier");
        assertRows(form, "Customer / Supplier", "Quantity", "R11-SUPPLIER 1", 1.0);
        // Ending at 2030-01-22 drops R11-RZ1, which is dated 2030-01-25.
        filter(form, "typeCombo", "All", "toDateField", Date.valueOf("2030-01-22"));
        assertRows(form, "Type", "Amount", "CUSTOMER", 20.0);
    }

    @Test
    void swapListsTheMemoLines() throws Exception {
        BaseReport form = open(Swap::new, "Swap");
        filter(form, "customerField", em.find(Customer.class, "R11-C1"));
        // Only memo SWR11-M1 on R11-DR1 is listed, not CMR11-M2. Column 3 holds the delivery
        // number.
        assertRows(form, "Memo #", "Amount", "SWR11-M1", -15.0);
        assertEquals("R11-DR1", table(form).getValueAt(0, 3));
        assertEquals(-15, total(form), 0.001);
        filter(form, "descriptionField", "WIDGET");
        // The memo line is item R11-I2, so a WIDGET filter leaves no rows.
        assertRows(form, "Memo #", "Amount");
    }

    @Test
    void deliveriesListTheApprovedReceiptsAndOpenTheirHistory() throws Exception {
        BaseReport form = open(Deliveries::new, "Deliveries");
        filter(form, "customerField", em.find(Customer.class, "R11-C1"));
        // R11-DR1's 60 is 3 released at a price of 20. R11-DR3 for the same customer has status N
        // and is absent.
        assertRows(form, "DR #", "Amount", "R11-DR1", 60.0);
        assertEquals(60, total(form), 0.001);
        // From 2030-02-01 with no customer, R11-DR2 is listed with its counter R11-CR1, amount 1 ×
        // 50.
        filter(form, "customerField", null, "documentNoField", "R11-D", "fromDateField", Date.valueOf("2030-02-01"));
        assertRows(form, "DR #", "Counter #", "R11-DR2", "R11-CR1");
        assertEquals(50, total(form), 0.001);

        // Clearing the start date and ending at 2030-01-31 leaves R11-DR1 in row 0 for the details
        // button.
        filter(form, "fromDateField", null, "toDateField", Date.valueOf("2030-01-31"));
        List<String> history = new ArrayList<>();
        // The handler reads columns 3 and 4 of the details dialog's table, then hides the dialog.
        // It returns false for any other dialog.
        Dialogs.handle(d -> {
            if (d instanceof DeliveryReceiptDetailsDialog) {
                JTable details = Dialogs.find(d, JTable.class, "table");
                for (int i = 0; i < details.getRowCount(); i++) {
                    history.add(details.getValueAt(i, 3) + " " + details.getValueAt(i, 4));
                }
                d.setVisible(false);
                return true;
            }
            return false;
        });
        run(() -> table(form).setRowSelectionInterval(0, 0));
        click(form, "viewDetailsButton");
        // The history lists the delivery, the return R11-RE1 and the swap memo, each with its
        // signed amount.
        assertEquals(List.of("DELIVERY 60.0", "RETURN -20.0", "R11 SWAP -15.0"), history);

        // A second return of the same line, added while the screen stays open, must appear on the
        // next click. It is deleted again before the assertion, so a failure leaves no extra rows.
        Db.exec("INSERT INTO withdrawalreturn (ReturnNo, DocumentNo, ReturnDate, CustomerCode, Amount, Status, CreatedID, CreatedDate) VALUES"
                + " ('R11-RE2', 'R11-RD2', '2030-01-21', 'R11-C1', 20, 'A', 'admin', NOW())");
        Db.exec("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate)"
                + " SELECT 'R11-RE2', WithdrawalID, 1, 'admin', NOW() FROM withdrawal WHERE WithdrawalNo = 'R11-DR1' AND MemoNo IS NULL");
        history.clear();
        click(form, "viewDetailsButton");
        Db.exec("DELETE FROM withdrawalreturndetail WHERE ReturnNo = 'R11-RE2'");
        Db.exec("DELETE FROM withdrawalreturn WHERE ReturnNo = 'R11-RE2'");
        assertEquals(List.of("DELIVERY 60.0", "RETURN -20.0", "RETURN -20.0", "R11 SWAP -15.0"), history);
    }

    @Test
    void creditLimitListsCustomersOverTheLimit() throws Exception {
        BaseReport form = open(Credit::new, "Credit Limit");
        filter(form, "customerField", em.find(Customer.class, "R11-C1"));
        // R11-C1 owes 60 delivered, less 20 returned, less 15 swapped, giving 25.
        assertRows(form, "Customer", "Balance", "R11-CUSTOMER 1", 25.0);
        assertEquals(25, total(form), 0.001);
        filter(form, "creditLimitField", 20d);
        // With a limit of 20 the excess is 25 - 20 = 5; at a limit of 30, nobody is over.
        assertRows(form, "Customer", "Over Limit", "R11-CUSTOMER 1", 5.0);
        filter(form, "creditLimitField", 30d);
        assertRows(form, "Customer", "Balance");
        filter(form, "customerField", em.find(Customer.class, "R11-C2"), "creditLimitField", 0d);
        // R11-C2's counter is 50, less 30 paid, less 5 discount, giving 15. A limit of 0 lists the
        // whole balance.
        assertRows(form, "Customer", "Balance", "R11-CUSTOMER 2", 15.0);
    }

    @Test
    void collectionDetailsListTendersAndPrintTheCollections() throws Exception {
        BaseReport form = open(CollectionDetails::new, "Collection Details");
        filter(form, "customerField", em.find(Customer.class, "R11-C2"));
        // The two paymentdetails rows of R11-AR1, 10 and 20, for a total of 30.
        assertRows(form, "Tender", "Amount", "Cash", 10.0, "Check", 20.0);
        assertEquals(30, total(form), 0.001);
        filter(form, "tenderCombo", "Check");
        // Only the check row, with its check number and bank code.
        assertRows(form, "Check #", "Bank", "R11-CHK", "BANK");
        // The payment is dated 2030-02-20, so ending at 2030-02-19 leaves no rows. The printout
        // below is still expected to contain both tender lines.
        filter(form, "tenderCombo", "All", "toDateField", Date.valueOf("2030-02-19"));
        assertRows(form, "Tender", "Amount");

        String page = printed(form, "printButton");
        assertTrue(page.contains("R11-AR1 R11-OR1 02/20/2030 R11-CUSTOMER 2Cash10.00\n R11-AR1 R11-OR1 02/20/2030 R11-CUSTOMER 2CheckR11-CHKBANK02/25/203020.00"), page);
    }

    @Test
    void receivableListsOpenDocumentsAndShowsTheStatement() throws Exception {
        BaseReport form = open(Receivable::new, "Receivable");
        filter(form, "customerField", em.find(Customer.class, "R11-C1"));
        // R11-DR1's open 25 is its 60 less the 20 return and the 15 swap.
        assertRows(form, "Transaction #", "Balance", "R11-DR1", 25.0);
        filter(form, "customerField", em.find(Customer.class, "R11-C2"));
        // R11-C2's delivery R11-DR2 is billed through counter R11-CR1, so the open document listed
        // is the counter, with 15.
        assertRows(form, "Transaction #", "Balance", "R11-CR1", 15.0);
        assertEquals(15, total(form), 0.001);
        List<Object> shown = new ArrayList<>();
        Dialogs.handle(d -> {
            if (d instanceof LookupDialog) {
                JTable details = Dialogs.find(d, JTable.class, "table");
                for (int i = 0; i < details.getRowCount(); i++) {
                    shown.add(details.getValueAt(i, 0));
                }
                d.setVisible(false);
                return true;
            }
            return false;
        });
        // Row 0 is selected before View Details is pressed.
        run(() -> table(form).setRowSelectionInterval(0, 0));
        click(form, "viewDetailsButton");
        assertEquals(List.of("R11-CR1"), shown);
        // The counter is dated 2030-02-16, after the 2030-02-15 cut-off.
        filter(form, "toDateField", Date.valueOf("2030-02-15"));
        assertRows(form, "Transaction #", "Balance");

        filter(form, "customerField", em.find(Customer.class, "R11-C1"), "toDateField", null);
        run(() -> table(form).setRowSelectionInterval(0, 0));
        // Print here is expected to open a JasperViewer window. The loop keeps the last one
        // showing and disposes it.
        click(form, "printButton");
        JasperViewer viewer = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JasperViewer && frame.isShowing()) {
                viewer = (JasperViewer) frame;
            }
        }
        assertTrue(viewer != null);
        viewer.dispose();
    }

    @Test
    void itemSalesSumTheDeliveredItems() throws Exception {
        BaseReport form = open(ItemSales::new, "Item Sales");
        filter(form, "descriptionField", "R11-");
        // R11-I2 sums only R11-DR2's 1 × 50, since R11-DR3 is status N. R11-I1 is R11-DR1's 3 ×
        // 20, for a total of 110.
        assertRows(form, "Code", "Amount", "R11-I2", 50.0, "R11-I1", 60.0);
        assertEquals(110, total(form), 0.001);
        filter(form, "customerField", em.find(Customer.class, "R11-C1"));
        assertRows(form, "Code", "Quantity", "R11-I1", 3.0);
        // Only R11-DR2, dated 2030-02-15, falls on or after 2030-02-01.
        filter(form, "customerField", null, "fromDateField", Date.valueOf("2030-02-01"));
        assertRows(form, "Code", "Quantity", "R11-I2", 1.0);
    }

    /**
     * Builds the screen on the event thread and adds it to the shared desktop; the array carries
     * it out of the lambda.
     */
    private static BaseReport open(java.util.function.Supplier<BaseReport> screen, String title) throws Exception {
        BaseReport[] form = new BaseReport[1];
        run(() -> {
            form[0] = screen.get();
            desktop.add(form[0]);
            form[0].setVisible(true);
            form[0].setBaseTitle(title);
        });
        return form[0];
    }

    /** Sets the named filter fields, then presses Filter. */
    private static void filter(BaseReport form, Object... fields) throws Exception {
        // fields alternates control names and values. The control's type picks how its value is
        // set, with anything else cast to a text field, and a null value clears a lookup or a
        // date.
        run(() -> {
            for (int i = 0; i < fields.length; i += 2) {
                Component c = Dialogs.find(form, Component.class, (String) fields[i]);
                Object value = fields[i + 1];
                if (c instanceof BaseLookup) {
                    ((BaseLookup) c).setEntity(value);
                } else if (c instanceof JDateChooser) {
                    ((JDateChooser) c).setDate((java.util.Date) value);
                } else if (c instanceof JComboBox) {
                    ((JComboBox) c).setSelectedItem(value);
                } else if (c instanceof JFormattedTextField) {
                    ((JFormattedTextField) c).setValue(value);
                } else {
                    ((JTextField) c).setText((String) value);
                }
            }
            // Filter is pressed inside the same event-thread task, after every field is set.
            Dialogs.find(form, AbstractButton.class, "filterButton").doClick();
        });
        // A valid filter must raise no dialog message.
        assertEquals(List.of(), Dialogs.messages);
    }

    /** The rows shown, as pairs of values of the two columns, in view order. */
    private static void assertRows(BaseReport form, String first, String second, Object... expected) {
        JTable table = table(form);
        List<Object> shown = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Columns are found by their header text, so the check does not depend on column
            // positions.
            shown.add(table.getValueAt(row, table.getColumn(first).getModelIndex()));
            shown.add(table.getValueAt(row, table.getColumn(second).getModelIndex()));
        }
        // Called with no expected values, it asserts the table is empty.
        assertEquals(List.of(expected), shown);
    }

    private static JTable table(BaseReport form) {
        return Dialogs.find(form, JTable.class, "resultTable");
    }

    private static double total(BaseReport form) {
        return ((Number) Dialogs.find(form, JFormattedTextField.class, "totalField").getValue()).doubleValue();
    }

    private static void click(BaseReport form, String button) throws Exception {
        run(() -> Dialogs.find(form, AbstractButton.class, button).doClick());
    }

    /** Presses a Print button that writes temp.pdf and returns the text of its first page. */
    private static String printed(BaseReport form, String button) throws Exception {
        // Deleting first keeps an older temp.pdf from being read if the print writes nothing.
        pdf.delete();
        click(form, button);
        return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
    }


    private static void run(Runnable action) throws Exception {
        try {
            // A failure on the event thread comes back wrapped in InvocationTargetException. Its
            // cause is rethrown, so an AssertionError reaches JUnit as a plain assertion failure.
            SwingUtilities.invokeAndWait(action);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof Error) {
                throw (Error) ex.getCause();
            }
            throw (Exception) ex.getCause();
        }
    }
}

/*
 * Drives the Assembly and Inventory Adjustment forms through their buttons and checks the stock,
 * cost and status rows they leave in the database. stock seeds items, a bill of materials and one
 * receiving document whose lines supply the raw stock. cleanUp removes the I10- rows before and
 * after the class, finding the form-created documents by the I10-TEST remark that newAssembly and
 * adjust set. The helpers reach private form fields by reflection, open each form in a desktop
 * frame and answer lookups through Dialogs handlers, which must be set before the click that opens
 * the dialog. Each test body runs inside invokeAndWait, so the clicks execute on the event thread.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import lookup.LookupDialog;
import lookup.StockCardDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import panel.EntityContainer;
import support.Db;
import support.Dialogs;

/** Assembly and Inventory Adjustment on stock received under I10- codes (brand R items are raw material). */
class InventoryEntriesTest {

    /**
     * Calls cleanUp first so rows left by an interrupted run do not collide with the inserts.
     * Group I10-G is created with Inventory 2 and group I10-N with Inventory 0, and only I10-WORK
     * is placed in I10-N.
     */
    @BeforeAll
    static void stock() {
        Db.loginAdmin();
        cleanUp();
        // INSERT IGNORE keeps the brand row if it already exists; cleanUp never deletes it, so it
        // can outlive the class.
        Db.exec("INSERT IGNORE INTO brand (BrandCode, BrandName, CreatedID, CreatedDate) VALUES ('R', 'RAW MATERIAL', 'admin', NOW())");
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES ('I10-G', 'I10- GROUP', 2, 'admin', NOW())");
        for (String[] item : new String[][]{{"I10-RAW1", "R"}, {"I10-RAW2", "R"}, {"I10-ASM", "G"}, {"I10-UP", "G"}, {"I10-DOWN", "G"}}) {
            Db.exec("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, ItemGroupCode, BuyUnit, UseUnit, Status, CreatedID, CreatedDate) "
                    + "VALUES (?, ?, 'I10', ?, 'I10-G', 'PC', 'PC', 'A', 'admin', NOW())", item[0], item[0], item[1]);
        }
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES ('I10-N', 'I10- LABOUR', 0, 'admin', NOW())");
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, ItemGroupCode, BuyUnit, UseUnit, Status, CreatedID, CreatedDate) VALUES "
                + "('I10-ASM2', 'I10-ASM2', 'I10', 'G', 'I10-G', 'PC', 'PC', 'A', 'admin', NOW()), ('I10-WORK', 'I10-WORK', 'I10', 'G', 'I10-N', 'PC', 'PC', 'A', 'admin', NOW())");
        // Bill of materials: one I10-ASM takes two I10-RAW1 and one I10-RAW2, and one I10-ASM2
        // takes one I10-RAW2 and one I10-WORK.
        Db.exec("INSERT INTO itemitem (Item1, Item2, Seq, Quantity, CreatedID, CreatedDate) "
                + "VALUES ('I10-ASM', 'I10-RAW1', 1, 2, 'admin', NOW()), ('I10-ASM', 'I10-RAW2', 2, 1, 'admin', NOW()), "
                + "('I10-ASM2', 'I10-RAW2', 1, 1, 'admin', NOW()), ('I10-ASM2', 'I10-WORK', 2, 1, 'admin', NOW())");
        Db.exec("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, PreparedBy, ReceiptNo, DocumentDate, ActualReceivedDate, Status, CreatedID, CreatedDate) "
                + "VALUES ('I10-RR1', '01', 'RR', 'S-0000', 'admin', 'I10', NOW(), NOW(), 'A', 'admin', NOW())");
        // Starting stock: I10-RAW1 has 13 over two lines, priced 5 on sequence 1 and 7 on sequence
        // 2. I10-RAW2 has 10 at 3 and I10-DOWN has 13 over two lines. I10-UP and the assembled
        // items start with none.
        Db.exec("INSERT INTO receiving (ReceivingNo, ReceivingSeq, ItemCode, ReceivedQuantity, Price, CreatedID, CreatedDate) VALUES "
                + "('I10-RR1', 1, 'I10-RAW1', 3, 5, 'admin', NOW()), ('I10-RR1', 2, 'I10-RAW1', 10, 7, 'admin', NOW()), "
                + "('I10-RR1', 3, 'I10-RAW2', 10, 3, 'admin', NOW()), ('I10-RR1', 4, 'I10-DOWN', 3, 2, 'admin', NOW()), "
                + "('I10-RR1', 5, 'I10-DOWN', 10, 2, 'admin', NOW())");
    }

    @AfterAll
    static void cleanUp() {
        // Withdrawal headers carry the number of the receiving header saved with them, so they are
        // found through the I10-TEST remark and must go before that header is deleted.
        String documents = "(SELECT ReceivingNo FROM receivingsummary WHERE Remarks = 'I10-TEST')";
        // Child rows (withdrawal, receiving, itemitem) are removed before the headers, items and
        // groups they refer to.
        Db.exec("DELETE FROM withdrawal WHERE ItemCode LIKE 'I10-%'");
        Db.exec("DELETE FROM withdrawalsummary WHERE WithdrawalNo IN " + documents);
        Db.exec("DELETE FROM receiving WHERE ItemCode LIKE 'I10-%'");
        Db.exec("DELETE FROM receivingsummary WHERE ReceivingNo = 'I10-RR1' OR Remarks = 'I10-TEST'");
        Db.exec("DELETE FROM itemitem WHERE Item1 LIKE 'I10-%'");
        Db.exec("DELETE FROM item WHERE ItemCode LIKE 'I10-%'");
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode IN ('I10-G', 'I10-N')");
    }

    @BeforeEach
    void quiet() {
        // Clears the recorded messages so each test's message assertions see only its own dialogs.
        Dialogs.reset();
    }

    /** Stock on hand as the Inventory screen counts it. */
    static double stock(String item) {
        // Sums what each receiving line still holds, so consumption shows up as IssuedQuantity on
        // a line rather than as a deleted line. IFNULL gives 0 for an item with no lines. Before
        // any test, I10-RAW1 gives (3-0)+(10-0)=13.
        return ((Number) Db.single("SELECT IFNULL(SUM(ReceivedQuantity - IssuedQuantity), 0) FROM receiving WHERE ItemCode = ?", item)).doubleValue();
    }

    static Object field(Object form, String name) throws Exception {
        // getDeclaredField searches only the form's own class, so the name must be declared on the
        // concrete form, not on BaseForm.
        Field f = form.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(form);
    }

    /**
     * doClick runs the button's listeners immediately on the calling thread, which is why every
     * caller is already on the event thread.
     */
    static void click(Object form, String button) throws Exception {
        ((JButton) field(form, button)).doClick();
    }

    /** Opens the form as MainMDI's showMenu does. */
    static <T extends BaseForm> T open(T form, String menuText) {
        JFrame frame = new JFrame();
        JDesktopPane desktop = new JDesktopPane();
        frame.setContentPane(desktop);
        frame.setSize(1300, 700);
        frame.setVisible(true);
        desktop.add(form);
        form.setVisible(true);
        form.setBaseTitle(menuText);
        return form;
    }

    /** Answers lookup dialogs by choosing the row whose first column is code (one without it is closed). */
    static void pick(String code) {
        // Returns true once a row is chosen. It returns false both for dialogs that are not
        // lookups and for lookups whose table lacks the code.
        Dialogs.handle(d -> {
            JTable table = d instanceof LookupDialog ? Dialogs.find(d.getContentPane(), JTable.class) : null;
            for (int row = 0; table != null && row < table.getRowCount(); row++) {
                // Comparing String.valueOf of the cell lets numeric keys, such as a ReceivingID,
                // be matched by passing their text.
                if (code.equals(String.valueOf(table.getValueAt(row, 0)))) {
                    table.setRowSelectionInterval(row, row);
                    // The Enter press is sent straight to the table after the row is selected, so
                    // the lookup receives the same key a user would type on that row.
                    table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                    return true;
                }
            }
            return false;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T last(Object form, String list) throws Exception {
        // Unchecked cast: T is taken from the caller's target type, so a wrong type fails only at
        // the caller's assignment. An empty list makes get(-1) throw.
        List<T> l = (List<T>) field(form, list);
        return l.get(l.size() - 1);
    }

    /** Adds an assembly of quantity I10-ASM, its raw items generated from the item's parts, and saves it. */
    static AssemblyEntry assemble(double quantity) throws Exception {
        // The raw lines and their quantities come from generateButton. The document is saved but
        // not approved, so callers approve, delete or cancel it themselves.
        AssemblyEntry form = newAssembly(quantity);
        click(form, "generateButton");
        click(form, "saveButton");
        return form;
    }

    static AssemblyEntry newAssembly(double quantity) throws Exception {
        AssemblyEntry form = open(new AssemblyEntry(), "Assembly");
        // addButton appends a new header to receivingsummaryList, which last then returns for
        // editing.
        click(form, "addButton");
        Receivingsummary assembly = last(form, "receivingsummaryList");
        assembly.setActualReceivedDate(new Date());
        assembly.setRemarks("I10-TEST");
        // The entity container holds the receiving line for the item being produced. Its item is
        // found through the form's own entity manager, so the entity is managed by the same
        // persistence context the save uses.
        Receiving assembled = ((EntityContainer) field(form, "entityContainer")).getReceiving();
        assembled.setItemCode(form.getBaseEntityManager().find(Item.class, "I10-ASM"));
        assembled.setReceivedQuantity(quantity);
        return form;
    }

    static AdjustmentEntry adjust(String item, double down) throws Exception {
        // Each add button opens a lookup, so the matching pick is set before each click. The
        // increase line is fixed at 5 units of I10-UP and the decrease line withdraws down units
        // of item. The form is saved but neither approved nor closed.
        AdjustmentEntry form = open(new AdjustmentEntry(), "Inventory Adjustment");
        click(form, "addButton");
        Receivingsummary adjustment = last(form, "receivingsummaryList");
        adjustment.setReceiptNo("I10-COUNT");
        adjustment.setRemarks("I10-TEST");
        pick("I10-UP");
        click(form, "addIncreaseButton");
        ((Receiving) last(form, "receivingList")).setReceivedQuantity(5d);
        pick(item);
        click(form, "addDecreaseButton");
        ((Withdrawal) last(form, "withdrawalList")).setReleasedQuantity(down);
        Dialogs.handle(null);
        click(form, "saveButton");
        return form;
    }

    @Test
    void assemblyTurnsRawStockIntoTheAssembledItemAndDeleteGivesItBack() throws Exception {
        // Swing components are touched only on the event thread, so the whole scenario runs there
        // and checked exceptions are rethrown unchecked.
        SwingUtilities.invokeAndWait(() -> {
            try {
                AssemblyEntry form = assemble(2);
                // Two assemblies need 4 I10-RAW1 and 2 I10-RAW2, so stock goes 13-4=9 and 10-2=8.
                // The sequence 1 line is emptied first (IssuedQuantity 3), and the fourth unit
                // comes from the sequence 2 line.
                assertEquals(9, stock("I10-RAW1"), 0.001);
                assertEquals(8, stock("I10-RAW2"), 0.001);
                assertEquals(2, stock("I10-ASM"), 0.001);
                assertEquals(3d, Db.single("SELECT IssuedQuantity FROM receiving WHERE ItemCode = 'I10-RAW1' AND ReceivingSeq = 1"));
                // Cost per assembled unit is (3*5 + 1*7 + 2*3) / 2 = 28 / 2 = 14.
                assertEquals(14d, Db.single("SELECT Price FROM receiving WHERE ItemCode = 'I10-ASM'"));

                click(form, "approveButton");
                String number = ((Receivingsummary) last(form, "receivingsummaryList")).getReceivingNo();
                assertEquals("A", Db.single("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", number));
                // Approval also marks the withdrawal header that shares the assembly's number,
                // recorded with customer C-0000 and type AS.
                assertEquals("A", Db.single("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ? AND CustomerCode = 'C-0000' AND TypeCode = 'AS'", number));

                // An adjustment now withdraws one I10-ASM, so the output is partly used. Deleting
                // must then be refused, leaving status, stock and the source lines unchanged.
                int sources = ((List<?>) field(form, "withdrawalList")).size();
                adjust("I10-ASM", 1);
                Dialogs.reset();
                click(form, "deleteButton");
                // Two messages are expected, and neither is the deletion notice.
                assertEquals(2, Dialogs.messages.size());
                assertFalse(Dialogs.messages.contains("Record deleted."), Dialogs.messages.toString());
                assertEquals("A", Db.single("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", number));
                assertEquals(1, stock("I10-ASM"), 0.001);
                assertEquals('A', (char) ((Receivingsummary) last(form, "receivingsummaryList")).getStatus());
                assertEquals(sources, ((List<?>) field(form, "withdrawalList")).size());

                // Removing the withdrawal of I10-ASM and zeroing its issued quantity frees the
                // output again. The next delete then goes through and returns every raw unit:
                // 9+4=13 and 8+2=10, with the header set to C.
                Db.exec("DELETE FROM withdrawal WHERE ItemCode = 'I10-ASM'");
                Db.exec("UPDATE receiving SET IssuedQuantity = 0 WHERE ItemCode = 'I10-ASM'");
                click(form, "deleteButton");
                assertEquals(13, stock("I10-RAW1"), 0.001);
                assertEquals(10, stock("I10-RAW2"), 0.001);
                assertEquals(0, stock("I10-ASM"), 0.001);
                assertEquals("C", Db.single("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", number));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void assemblyWithAnUntrackedPartTotalsSavesAndGivesBackADeletedSource() throws Exception {
        // Filled on the event thread and read after invokeAndWait returns.
        List<String> totals = new ArrayList<>();
        // The I10-RAW2 stock as earlier tests left it, so the checks below are relative to it.
        double raw = stock("I10-RAW2");
        SwingUtilities.invokeAndWait(() -> {
            try {
                AssemblyEntry form = newAssembly(1);
                ((EntityContainer) field(form, "entityContainer")).getReceiving().setItemCode(form.getBaseEntityManager().find(Item.class, "I10-ASM2"));
                click(form, "generateButton");
                // A second I10-RAW2 source is added by picking its receiving line through its
                // ReceivingID.
                pick(String.valueOf(Db.single("SELECT ReceivingID FROM receiving WHERE ItemCode = 'I10-RAW2'")));
                click(form, "addSourceButton");
                // The totals dialog is read rather than answered: column 1 of every row is
                // collected, then the dialog is disposed.
                Dialogs.handle(d -> {
                    JTable table = Dialogs.find(d.getContentPane(), JTable.class);
                    for (int row = 0; table != null && row < table.getRowCount(); row++) {
                        totals.add(String.valueOf(table.getValueAt(row, 1)));
                    }
                    d.dispose();
                    return true;
                });
                click(form, "sourceTotalButton");
                Withdrawal source = last(form, "withdrawalList");
                // Releasing 1 on the added source uses two I10-RAW2 units for one assembly, giving
                // price 2*3 = 6 and stock down by 2.
                source.setReleasedQuantity(1d);
                Dialogs.handle(null);
                click(form, "saveButton");
                assertEquals(6d, Db.single("SELECT Price FROM receiving WHERE ItemCode = 'I10-ASM2'"));
                assertEquals(raw - 2, stock("I10-RAW2"), 0.001);

                click(form, "editButton");
                JTable sources = (JTable) field(form, "withdrawalTable");
                // The model index is converted to a view index because the table may be sorted, so
                // the selection lands on the added source.
                int row = sources.convertRowIndexToView(((List<?>) field(form, "withdrawalList")).indexOf(source));
                sources.setRowSelectionInterval(row, row);
                click(form, "deleteSourceButton");
                // Saving after the delete gives that source's unit back, leaving stock down by 1.
                click(form, "saveButton");
                assertEquals(raw - 1, stock("I10-RAW2"), 0.001);
                // Deleting the assembly returns the remaining unit, which the check after
                // invokeAndWait confirms.
                click(form, "deleteButton");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Two total rows, each with 1.0 in its second column.
        assertEquals(List.of("1.0", "1.0"), totals);
        assertEquals(raw, stock("I10-RAW2"), 0.001);
    }

    @Test
    void adjustmentRaisesOneStockLowersAnotherAndPrints() throws Exception {
        // The print is read from temp.pdf under java.io.tmpdir. The property is pointed at a fresh
        // directory under target only around the click and restored in the finally block.
        File dir = Files.createTempDirectory(new File("target").toPath(), "print").toFile();
        String tmp = System.getProperty("java.io.tmpdir");
        SwingUtilities.invokeAndWait(() -> {
            try {
                double down = stock("I10-DOWN");
                double up = stock("I10-UP");
                AdjustmentEntry form = adjust("I10-DOWN", 4);
                assertEquals(up + 5, stock("I10-UP"), 0.001);
                // The stock card's last row must show the same running balance in column 6 as the
                // receiving table.
                StockCardDialog card = new StockCardDialog(null, "01", "I10-UP", Db.em());
                card.loadData();
                JTable rows = Dialogs.find(card.getContentPane(), JTable.class);
                assertEquals(up + 5, (Double) rows.getValueAt(rows.getRowCount() - 1, 6), 0.001);
                assertEquals(down - 4, stock("I10-DOWN"), 0.001);

                click(form, "approveButton");
                String number = ((Receivingsummary) last(form, "receivingsummaryList")).getReceivingNo();
                // Adjustments are numbered with an ADJ prefix, and approval also marks the
                // withdrawal header of the same number.
                assertTrue(number.startsWith("ADJ"));
                assertEquals("A", Db.single("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", number));

                System.setProperty("java.io.tmpdir", dir.getPath());
                click(form, "printButton");
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                System.setProperty("java.io.tmpdir", tmp);
            }
        });
        String pdf = new String(Files.readAllBytes(new File(dir, "temp.pdf").toPath()), "ISO-8859-1");
        // A /Type /Page entry not followed by s is a page object rather than the /Pages tree, so
        // the match shows that at least one page was written. The messages go in the failure text.
        assertTrue(pdf.matches("(?s).*/Type\\s*/Page[^s].*"), "one page printed " + Dialogs.messages);
    }

    @Test
    void assemblyOrDecreaseBeyondTheStockIsRefused() throws Exception {
        // Baselines read before the refused attempts; neither may change.
        double raw = stock("I10-RAW1");
        double up = stock("I10-UP");
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Seven assemblies need 14 I10-RAW1 against 13 on hand, so the save is refused and
                // the form cancelled.
                click(assemble(7), "cancelButton");
                // A decrease one above the I10-DOWN stock is refused too. The +5 on I10-UP in the
                // same document is therefore not saved either.
                click(adjust("I10-DOWN", stock("I10-DOWN") + 1), "cancelButton");

                AssemblyEntry form = newAssembly(1);
                pick(String.valueOf(Db.single("SELECT ReceivingID FROM receiving WHERE ItemCode = 'I10-RAW2'")));
                click(form, "addSourceButton");
                ((Withdrawal) last(form, "withdrawalList")).setReleasedQuantity(11d);
                Dialogs.handle(null);
                click(form, "saveButton");
                click(form, "cancelButton");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The refusals are listed in the order they were raised: assembly, adjustment, then the
        // oversized source.
        assertEquals(List.of("Not enough available quantity.", "Not enough available quantity.", "Cannot deliver more than available balance."), Dialogs.messages);
        assertEquals(raw, stock("I10-RAW1"), 0.001);
        assertEquals(up, stock("I10-UP"), 0.001);
    }
}

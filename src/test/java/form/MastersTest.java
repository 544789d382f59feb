/*
 * Drives each master screen through the MasterScreens helpers against a live database: add, type
 * the fields, save, then check the stored row with Db.single. Records the tests create use an M-
 * prefix, the brand code '#', or generated codes found by M- names. This lets cleanUp remove them
 * both before the run and after it. Two seeded rows, a location and a terms record, exist only for
 * the delete and edit tests. Dialog messages are reset before each test, so every assertion on
 * them sees only that test's messages.
 */
package form;

import static form.MasterScreens.click;
import static form.MasterScreens.edt;
import static form.MasterScreens.entity;
import static form.MasterScreens.open;
import static form.MasterScreens.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.LoginInfo;

import entity.Bank;
import entity.Receivingsummary;
import entity.Terms;
import entity.Transactiontype;

import form.master.AreaMaster;
import form.master.BankMaster;
import form.master.BrandMaster;
import form.master.CustomerMaster;
import form.master.DiscountMaster;
import form.master.ItemgroupMaster;
import form.master.SalesmanMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.transaction.ReceivingEntry;

import java.util.Date;
import java.util.function.Supplier;

import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

/** Each master adds, saves and reads back its record; then the refused save, delete, edit and cancel. */
class MastersTest {

    @BeforeAll
    static void login() {
        // Clears leftovers of an earlier interrupted run first, so the seed inserts and the saves
        // in the tests do not collide with existing codes.
        cleanUp();
        // M-DEL is the row that deleteRemovesTheListedRecord filters for and deletes, and M-T1 is
        // the terms record that anEditIsSavedOrCancelled edits.
        Db.exec("INSERT INTO area (AreaCode, AreaDesc, Status, CreatedID, CreatedDate) VALUES ('M-DEL', 'M-DELETE ME', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO terms (TermCode, TermDesc, Days, Status, CreatedID, CreatedDate) VALUES ('M-T1', 'M-OLD', 0, 'A', 'admin', NOW())");
        Db.loginAdmin();
    }

    @BeforeEach
    void reset() {
        // Tests compare the whole message list, for example "[]" after a clean save, so messages
        // from an earlier test must not carry over.
        Dialogs.reset();
    }

    @AfterAll
    static void cleanUp() {
        // Receiving documents numbered from series M-SR are removed before the type M-TT and the
        // series M-SR that they were numbered through.
        Db.exec("DELETE FROM receivingsummary WHERE ReceivingNo LIKE 'M-SR%'");
        Db.exec("DELETE FROM transactiontype WHERE TypeCode = 'M-TT'");
        // Each entry is table:key column:code. The code is passed as a bind parameter, while table
        // and column names, which cannot be bound, are concatenated.
        for (String table : new String[]{"unitofmeasure:UnitOfMeasureCode:M-U1", "itemgroup:ItemGroupCode:M-G1", "customer:CustomerCode:M-C1",
            "salesman:SalesManCode:M-A1", "site:SiteCode:M-S1", "area:AreaCode:M-L1", "area:AreaCode:M-DEL", "terms:TermCode:M-T1",
            "terms:TermCode:M-T2", "series:SeriesCode:M-SR"}) {
            String[] t = table.split(":");
            Db.exec("DELETE FROM " + t[0] + " WHERE " + t[1] + " = ?", t[2]);
        }
        // Suppliers, banks and discounts get generated codes or IDs, so they are found by their M-
        // names instead.
        Db.exec("DELETE FROM supplier WHERE SupplierName LIKE 'M-%'");
        Db.exec("DELETE FROM bank WHERE BankName LIKE 'M-%'");
        Db.exec("DELETE FROM discount WHERE DiscountDesc LIKE 'M-%'");
        Db.exec("DELETE FROM brand WHERE BrandCode = '#'");
        Db.exec("DELETE FROM user WHERE UserCode = 'M-USER'");
    }

    /** Add, type the fields (name, text, ...), save; returns the saved record. */
    private static Object save(Supplier<BaseForm> master, String title, String... fields) {
        BaseForm form = open(master, title);
        click(form, "addButton");
        edt(() -> {
            // fields alternates component names and texts, so an odd-length array fails at
            // fields[i + 1].
            for (int i = 0; i < fields.length; i += 2) {
                Dialogs.find(form, JTextField.class, fields[i]).setText(fields[i + 1]);
            }
        });
        click(form, "saveButton");
        // An empty message list shows the save raised no dialog. The entity returned is then what
        // the form's list holds selected after saving.
        assertEquals("[]", Dialogs.messages.toString());
        return entity(form);
    }

    @Test
    void unitOfMeasure() {
        save(UnitofmeasureMaster::new, "Unit of Measure", "unitOfMeasureCodeField", "M-U1", "unitOfMeasureDescField", "M-UNIT");
        assertEquals("M-UNIT", Db.single("SELECT UnitOfMeasureDesc FROM unitofmeasure WHERE UnitOfMeasureCode = 'M-U1'"));
    }

    @Test
    void itemGroup() {
        save(ItemgroupMaster::new, "Item Group", "itemGroupCodeField", "M-G1", "itemGroupDescField", "M-GROUP");
        assertEquals("M-GROUP", Db.single("SELECT ItemGroupDesc FROM itemgroup WHERE ItemGroupCode = 'M-G1'"));
    }

    @Test
    void brandIsAtOnceABrandOfTheLoggedInSession() {
        save(BrandMaster::new, "Brand", "brandCodeField", "#", "brandNameField", "M-BRAND");
        assertEquals("M-BRAND", Db.single("SELECT BrandName FROM brand WHERE BrandCode = '#'"));
        // Brand codes are compared as chars. The new brand must appear in the session's brand list
        // without logging in again.
        assertTrue(LoginInfo.getBrandList().stream().anyMatch(b -> b.getBrandCode() == '#'));
    }

    @Test
    void supplierIsNumberedFromSeriesS() {
        String code = ((entity.Supplier) save(SupplierMaster::new, "Supplier", "supplierNameField", "M-SUPPLIER")).getSupplierCode();
        // The generated code is S- plus series S's last number padded to four digits, so a LastNo
        // of 12 would give S-0012.
        assertEquals(code, "S-" + String.format("%04d", ((Number) Db.single("SELECT LastNo FROM series WHERE SeriesCode = 'S'")).intValue()));
        assertEquals("M-SUPPLIER", Db.single("SELECT SupplierName FROM supplier WHERE SupplierCode = ?", code));
    }

    @Test
    void customer() {
        BaseForm form = open(CustomerMaster::new, "Customer");
        click(form, "addButton");
        edt(() -> {
            Dialogs.find(form, JTextField.class, "customerCodeField").setText("M-C1");
            Dialogs.find(form, JTextField.class, "customerNameField").setText("M-CUSTOMER");
            // Customer type is a combo box, not a text field, which is why this test cannot go
            // through save.
            Dialogs.find(form, javax.swing.JComboBox.class, "typeField").setSelectedItem("GENERAL");
        });
        click(form, "saveButton");
        assertEquals("M-CUSTOMER", Db.single("SELECT CustomerName FROM customer WHERE CustomerCode = 'M-C1'"));
    }

    @Test
    void agent() {
        save(SalesmanMaster::new, "Agent", "salesManCodeField", "M-A1", "salesManNameField", "M-AGENT");
        assertEquals("M-AGENT", Db.single("SELECT SalesManName FROM salesman WHERE SalesManCode = 'M-A1'"));
    }

    @Test
    void discountKeepsItsPercentages() {
        BaseForm form = open(DiscountMaster::new, "Discount");
        click(form, "addButton");
        edt(() -> {
            Dialogs.find(form, JTextField.class, "discountDescField").setText("M-DISCOUNT");
            // Percentages go in as Float values through setValue. The stored sum of 0.1 and 0.05
            // is compared within 0.0001, because neither value is exact in binary floating point.
            Dialogs.find(form, JFormattedTextField.class, "percentage1Field").setValue(0.1f);
            Dialogs.find(form, JFormattedTextField.class, "percentage2Field").setValue(0.05f);
        });
        click(form, "saveButton");
        Object id = ((entity.Discount) entity(form)).getDiscountID();
        assertEquals(0.15f, ((Number) Db.single("SELECT Percentage1 + Percentage2 FROM discount WHERE DiscountID = ?", id)).floatValue(), 0.0001);
    }

    @Test
    void bankIsNumberedFromSeriesB() {
        String code = ((Bank) save(BankMaster::new, "Bank", "bankNameField", "M-BANK", "branchField", "M-BRANCH")).getBankCode();
        // Only the B- prefix is checked, since the number depends on series B's current last
        // number.
        assertTrue(code.startsWith("B-"), code);
        assertEquals("M-BRANCH", Db.single("SELECT Branch FROM bank WHERE BankCode = ?", code));
    }

    @Test
    void company() {
        save(SiteMaster::new, "Company", "siteCodeField", "M-S1", "siteNameField", "M-COMPANY");
        assertEquals("M-COMPANY", Db.single("SELECT SiteName FROM site WHERE SiteCode = 'M-S1'"));
    }

    @Test
    void location() {
        save(AreaMaster::new, "Location", "areaCodeField", "M-L1", "areaDescField", "M-LOCATION");
        assertEquals("M-LOCATION", Db.single("SELECT AreaDesc FROM area WHERE AreaCode = 'M-L1'"));
    }

    @Test
    void terms() {
        save(TermsMaster::new, "Terms", "termCodeField", "M-T2", "termDescField", "M-30 DAYS");
        assertEquals("M-30 DAYS", Db.single("SELECT TermDesc FROM terms WHERE TermCode = 'M-T2'"));
    }

    @Test
    void userPasswordIsMaskedAndSavedAsTyped() {
        save(UserMaster::new, "User Account", "userCodeField", "M-USER", "passwordField", "M-PASS1");
        assertEquals("M-PASS1", Db.single("SELECT Password FROM user WHERE UserCode = 'M-USER'"));
        // A freshly opened form, so the password shown is read back from the stored record rather
        // than left over from the add.
        BaseForm form = open(UserMaster::new, "User Account");
        select(form, "M-USER");
        String[] shown = new String[1];
        // getPassword returns the masked field's char array, which is turned into a String for the
        // comparison.
        edt(() -> shown[0] = new String(Dialogs.find(form, JPasswordField.class, "passwordField").getPassword()));
        assertEquals("M-PASS1", shown[0]);
    }

    @Test
    void aNewSeriesAndATypeUsingItNumberTheDocumentsOfThatType() {
        save(SeriesMaster::new, "Series", "seriesCodeField", "M-SR", "seriesDescField", "M-SERIES");
        // The type's seriesCodeField links M-TT to the series M-SR saved just above, so the order
        // of these two saves matters.
        save(TransactionTypeMaster::new, "Transaction Type", "typeCodeField", "M-TT", "typeDescField", "M-TYPE", "seriesCodeField", "M-SR");

        ReceivingEntry entry = open(() -> new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        click(entry, "addButton");
        Receivingsummary rr = (Receivingsummary) entity(entry);
        edt(() -> {
            // Header fields are set directly on the new entity, using entities fetched through the
            // form's own entity manager. Supplier S-0000 must already exist in the database.
            rr.setTypeCode(entry.getBaseEntityManager().find(Transactiontype.class, "M-TT"));
            rr.setSupplierCode(entry.getBaseEntityManager().find(entity.Supplier.class, "S-0000"));
            rr.setReceiptNo("M-REF");
            rr.setActualReceivedDate(new Date());
        });
        click(entry, "saveButton");
        // The document number comes from series M-SR, whose LastNo moves from its start to 1 with
        // this first document.
        assertEquals("M-SR01-000001", rr.getReceivingNo());
        assertEquals("M-TT", Db.single("SELECT TypeCode FROM receivingsummary WHERE ReceivingNo = 'M-SR01-000001'"));
        assertEquals(1, ((Number) Db.single("SELECT LastNo FROM series WHERE SeriesCode = 'M-SR'")).intValue());
    }

    @Test
    void aRefusedSaveShowsTheEntityMessageAndSavesNothing() {
        // Series B's last number is read before the attempt, to show that a refused save consumes
        // no number.
        Object lastNo = Db.single("SELECT LastNo FROM series WHERE SeriesCode = 'B'");
        BaseForm form = open(BankMaster::new, "Bank");
        click(form, "addButton");
        click(form, "saveButton");
        assertEquals("[Name is required.]", Dialogs.messages.toString());
        assertEquals(lastNo, Db.single("SELECT LastNo FROM series WHERE SeriesCode = 'B'"));
        // Save stays enabled after the refusal, and cancel then leaves the form with no entity.
        assertTrue(Dialogs.find(form, javax.swing.JButton.class, "saveButton").isEnabled());
        click(form, "cancelButton");
        assertNull(entity(form));
    }

    @Test
    void aSaveWithoutCodeOrCustomerTypeIsRefusedWithItsMessage() {
        BaseForm unit = open(UnitofmeasureMaster::new, "Unit of Measure");
        click(unit, "addButton");
        edt(() -> Dialogs.find(unit, JTextField.class, "unitOfMeasureDescField").setText("M-NO CODE"));
        click(unit, "saveButton");
        click(unit, "cancelButton");
        BaseForm customer = open(CustomerMaster::new, "Customer");
        click(customer, "addButton");
        edt(() -> {
            Dialogs.find(customer, JTextField.class, "customerCodeField").setText("M-C1");
            Dialogs.find(customer, JTextField.class, "customerNameField").setText("M-NO TYPE");
        });
        click(customer, "saveButton");
        click(customer, "cancelButton");
        // Messages accumulate within one test, so both refusals appear here in the order the saves
        // were pressed. The first one is from the missing code and the second from the missing
        // type.
        assertEquals("[Unit of Measure Code is required., Type is required.]", Dialogs.messages.toString());
        assertEquals(0L, Db.single("SELECT COUNT(*) FROM unitofmeasure WHERE UnitOfMeasureDesc = 'M-NO CODE'"));
    }

    @Test
    void afterADuplicateCodeIsRefusedTheListShowsTheSavedRecord() {
        BaseForm form = open(UnitofmeasureMaster::new, "Unit of Measure");
        click(form, "addButton");
        edt(() -> {
            // PC is an existing unit whose stored description, per the assertion below, is PIECE.
            Dialogs.find(form, JTextField.class, "unitOfMeasureCodeField").setText("PC");
            Dialogs.find(form, JTextField.class, "unitOfMeasureDescField").setText("M-DUPLICATE");
        });
        click(form, "saveButton");
        // Exactly one message for the duplicate; its text is not checked.
        assertEquals(1, Dialogs.messages.size());
        select(form, "PC");
        // After the refusal, both the selected entity and the table row still hold PIECE, not the
        // typed M-DUPLICATE.
        assertEquals("PIECE", ((entity.Unitofmeasure) entity(form)).getUnitOfMeasureDesc());
        assertEquals("PIECE", Db.single("SELECT UnitOfMeasureDesc FROM unitofmeasure WHERE UnitOfMeasureCode = 'PC'"));
    }

    @Test
    void deleteRemovesTheListedRecord() {
        BaseForm form = open(AreaMaster::new, "Location");
        // Filtering narrows the list to the seeded M-DEL row before it is selected and deleted.
        edt(() -> Dialogs.find(form, JTextField.class, "filterField").setText("M-DEL"));
        click(form, "filterButton");
        assertEquals(1, Dialogs.find(form, JTable.class, "masterTable").getRowCount());
        select(form, "M-DEL");
        click(form, "deleteButton");
        // Both the confirmation question and the result notice are recorded as messages, in that
        // order.
        assertEquals("[Are you sure you want to delete this record?, Record deleted.]", Dialogs.messages.toString());
        assertEquals(0L, Db.single("SELECT COUNT(*) FROM area WHERE AreaCode = 'M-DEL'"));
        // The deleted row also leaves the table, not only the database.
        assertEquals(0, Dialogs.find(form, JTable.class, "masterTable").getRowCount());
    }

    @Test
    void anEditIsSavedOrCancelled() {
        BaseForm form = open(TermsMaster::new, "Terms");
        select(form, "M-T1");
        click(form, "editButton");
        edt(() -> Dialogs.find(form, JTextField.class, "termDescField").setText("M-NEW"));
        click(form, "saveButton");
        assertEquals("M-NEW", Db.single("SELECT TermDesc FROM terms WHERE TermCode = 'M-T1'"));

        // The second edit is cancelled, so the entity, the field and the stored row must all still
        // show M-NEW.
        click(form, "editButton");
        edt(() -> Dialogs.find(form, JTextField.class, "termDescField").setText("M-DISCARDED"));
        click(form, "cancelButton");
        assertEquals("M-NEW", ((Terms) entity(form)).getTermDesc());
        assertEquals("M-NEW", edtText(form, "termDescField"));
        assertEquals("M-NEW", Db.single("SELECT TermDesc FROM terms WHERE TermCode = 'M-T1'"));
    }

    /**
     * Reads a text field on the event thread, carrying the text out through a one-element array.
     */
    private static String edtText(BaseForm form, String field) {
        String[] text = new String[1];
        edt(() -> text[0] = Dialogs.find(form, JTextField.class, field).getText());
        return text[0];
    }
}

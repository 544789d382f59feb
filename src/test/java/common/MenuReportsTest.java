/*
 * Seeds the database with rows keyed Q12- (a site, two customers, an item group, two items, five
 * deliveries with their lines and two counters), runs reports through ReportLoader and checks what
 * they produced. PDF output is read back as whitespace-free text from temp.pdf, and Excel output
 * as rows of non-empty cell texts from the newest matching xlsx. data() points java.io.tmpdir at a
 * fresh directory that both readers search. clean() restores that property and removes the files
 * and the Q12- rows from all seven seeded tables. All tests share the static EntityManager and the
 * directory set in data().
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;

/** The reports MainMDI loads itself, filled through ReportLoader with the parameters its menu handlers pass. */
class MenuReportsTest {

    private static EntityManager em;
    private static File dir;
    /**
     * Original java.io.tmpdir; it stays null until data() redirects the property, which tells
     * clean() whether there is a directory to empty and a value to restore.
     */
    private static String tmp;

    @BeforeAll
    static void data() throws Exception {
        // Runs while tmp is still null, so only the deletes take effect, clearing Q12- rows an
        // interrupted earlier run may have left before the inserts reuse their keys.
        clean();
        em = Db.loginAdmin();
        dir = Files.createTempDirectory("Q12-").toFile();
        tmp = System.getProperty("java.io.tmpdir");
        // pdf() and excel() look for report output in dir, so the reports are expected to write
        // under java.io.tmpdir.
        System.setProperty("java.io.tmpdir", dir.getPath());
        // SQL fragment filling the CreatedID and CreatedDate columns of each insert.
        String by = "'admin', NOW()";
        Db.exec("INSERT INTO site (SiteCode, SiteName, AreaCode, CreatedID, CreatedDate) VALUES ('Q12-S', 'Q12 SITE', '01', " + by + ")");
        Db.exec("INSERT INTO customer (CustomerCode, CustomerName, Type, AreaCode, CreatedID, CreatedDate) VALUES "
                + "('Q12-C1', 'Q12 ALPHA', 'G', '01', " + by + "), ('Q12-C2', 'Q12 BETA', 'G', '01', " + by + ")");
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, CreatedID, CreatedDate) VALUES ('Q12-G', 'Q12 GROUP', " + by + ")");
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Type, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES "
                + "('Q12-I1', 'Q12 BOLT', 'M8', 'G', 'Q12-G', 'PC', 'PC', " + by + "), ('Q12-I2', 'Q12 NUT', NULL, 'G', 'Q12-G', 'PC', 'PC', " + by + ")");
        // DR1 carries a time of day. DR3 matches DR1's customer and month and differs only in
        // status N. DR5 is dated relative to today, so it is always 40 days old.
        dr("Q12-DR1", "Q12-C1", "'2011-03-15 10:00'", "A");
        dr("Q12-DR2", "Q12-C1", "'2011-07-02'", "A");
        dr("Q12-DR3", "Q12-C1", "'2011-03-20'", "N");
        dr("Q12-DR4", "Q12-C2", "'2011-03-16'", "A");
        dr("Q12-DR5", "Q12-C2", "DATE_SUB(CURDATE(), INTERVAL 40 DAY)", "A");
        // The open balance is amount minus paid: DR1 leaves 45 on the bolt and 0 on the nut, DR2
        // and DR4 are fully paid, and DR5 leaves 20 - 5 = 15.
        line("Q12-DR1", "Q12-I1", 10, 5, 0.1, 45, 0);
        line("Q12-DR1", "Q12-I2", 4, 2.5, 0, 10, 10);
        line("Q12-DR2", "Q12-I1", 6, 5, 0, 30, 30);
        line("Q12-DR3", "Q12-I1", 100, 5, 0, 500, 0);
        line("Q12-DR4", "Q12-I1", 7, 5, 0, 35, 35);
        line("Q12-DR5", "Q12-I2", 8, 2.5, 0, 20, 5);
        // CT1 is approved with an amount of 55, a discount of 5 and 20 paid, leaving 30; CT2 has
        // status N.
        Db.exec("INSERT INTO counter (CounterNo, DocumentNo, CounterDate, CustomerCode, SiteCode, Amount, PaidAmount, Discount, Status, CreatedID, CreatedDate) VALUES "
                + "('Q12-CT1', 'Q12-INV1', '2011-04-30', 'Q12-C1', 'Q12-S', 55, 20, 5, 'A', " + by + "), "
                + "('Q12-CT2', 'Q12-INV2', '2011-05-31', 'Q12-C1', 'Q12-S', 99, 0, 0, 'N', " + by + ")");
    }

    private static void dr(String no, String customer, String date, String status) {
        // The date is spliced in as SQL text so it can be an expression such as DATE_SUB, while
        // the other values are bound parameters; the document number replaces DR with D, so
        // Q12-DR1 becomes Q12-D1.
        Db.exec("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DeliveryDate, CustomerCode, SiteCode, TypeCode, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, " + date + ", ?, 'Q12-S', 'DR', ?, 'admin', NOW())", no, no.replace("DR", "D"), customer, status);
    }

    private static void line(String no, String item, double qty, double price, double pct, double amount, double paid) {
        // The single qty value fills both ReleasedQuantity and ReceivedQuantity.
        Db.exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, ReceivedQuantity, Price, Percentage1, Amount, PaidAmount, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'admin', NOW())", no, item, qty, qty, price, pct, amount, paid);
    }

    @AfterAll
    static void clean() {
        if (tmp != null) {
            System.setProperty("java.io.tmpdir", tmp);
            // Removes the files directly inside dir so that dir.delete() can then remove the
            // directory.
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
        // Deletes go from lines and summaries up to the rows they refer to: items before their
        // group, with customers and the site last.
        Db.exec("DELETE FROM withdrawal WHERE WithdrawalNo LIKE 'Q12-%'");
        Db.exec("DELETE FROM withdrawalsummary WHERE WithdrawalNo LIKE 'Q12-%'");
        Db.exec("DELETE FROM counter WHERE CounterNo LIKE 'Q12-%'");
        Db.exec("DELETE FROM item WHERE ItemCode LIKE 'Q12-%'");
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode LIKE 'Q12-%'");
        Db.exec("DELETE FROM customer WHERE CustomerCode LIKE 'Q12-%'");
        Db.exec("DELETE FROM site WHERE SiteCode LIKE 'Q12-%'");
    }

    private static java.util.Date date(String s) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(s);
    }

    private static String pdf() throws Exception {
        // Every PDF report here is read from the same temp.pdf, so this sees whichever report
        // wrote it last.
        PdfReader reader = new PdfReader(new File(dir, "temp.pdf").getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        reader.close();
        // Stripping all whitespace makes the test patterns independent of spacing and line breaks,
        // so Q12 ALPHA is matched as Q12ALPHA.
        return text.toString().replaceAll("\\s", "");
    }

    /** Loads the report as the menu does and returns the rows of the newest <name>*.xlsx, each as its cell texts. */
    private static List<List<String>> excel(String name, HashMap map) throws Exception {
        ReportLoader.loadReportAsExcel(name, map, em);
        // Keeps files named <name>*.xlsx and sorts them newest first, so files[0] is the workbook
        // just written even when a test runs the same report twice.
        File[] files = dir.listFiles((d, f) -> f.startsWith(name) && f.endsWith(".xlsx"));
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> strings = new ArrayList<>();
        List<List<String>> rows = new ArrayList<>();
        try (ZipFile zip = new ZipFile(files[0])) {
            // Cells marked t="s" store an index into this shared-strings table instead of their
            // text, and inner tags such as rich-text runs are stripped from each entry.
            if (zip.getEntry("xl/sharedStrings.xml") != null) {
                Matcher m = Pattern.compile("<si>(.*?)</si>").matcher(new String(zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")).readAllBytes(), "UTF-8"));
                while (m.find()) {
                    strings.add(m.group(1).replaceAll("<[^>]+>", ""));
                }
            }
            String sheet = new String(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), "UTF-8");
            Matcher row = Pattern.compile("<row[^>]*>(.*?)</row>", Pattern.DOTALL).matcher(sheet);
            while (row.find()) {
                List<String> cells = new ArrayList<>();
                // Matches both self-closing empty cells, where group 2 is null, and cells with
                // content.
                Matcher c = Pattern.compile("<c ([^>]*?)(?:/>|>(.*?)</c>)").matcher(row.group(1));
                while (c.find()) {
                    String value = c.group(2) == null ? "" : c.group(2).replaceAll("<[^>]+>", "");
                    // A shared-string cell is looked up by index, so value 3 yields
                    // strings.get(3); numeric cells keep their stored text, which makes quantities
                    // read as 16.0 and dates as serial numbers.
                    cells.add(c.group(1).contains("t=\"s\"") && !value.isEmpty() ? strings.get(Integer.parseInt(value)) : value);
                }
                // Dropping empty cells makes rows compare by content alone, so an item with NULL
                // specs yields one cell fewer.
                cells.removeIf(String::isEmpty);
                rows.add(cells);
            }
        }
        return rows;
    }

    private static List<String> row(List<List<String>> rows, String first) {
        // Gives the first row whose first cell equals first, or null when none does, which lets
        // tests assert that a row is absent.
        return rows.stream().filter(r -> !r.isEmpty() && r.get(0).equals(first)).findFirst().orElse(null);
    }

    @Test
    void agingPutsOpenDrBalancesInAgeBuckets() throws Exception {
        ReportLoader.showAging("Q12-S", em);
        String text = pdf();
        // ALPHA shows only D1, dated 03/15/2011, with 45.00 open, and its subtotal of 45.00 leaves
        // out DR3's 500.
        assertTrue(text.matches(".*Q12ALPHAQ12-D103/15/2011\\d+45\\.0045\\.00Subtotal:45\\.0045\\.00.*"), text);
        // BETA shows D5 aged 40 days with 15.00 open, and the grand total of 15.00 + 45.00 = 60.00
        // covers both customers.
        assertTrue(text.matches(".*Q12BETAQ12-D5\\S{10}4015\\.0015\\.00Subtotal:15\\.0015\\.00.*Total:15\\.0045\\.0060\\.00.*"), text);
        // D2 and D4 are fully paid (30 - 30 and 35 - 35), so they do not appear.
        assertFalse(text.contains("Q12-D2") || text.contains("Q12-D4"), text);
    }

    @Test
    void salesPerItemSumsApprovedDeliveriesOfThePeriod() throws Exception {
        // Keys here start in lower case, whereas period() builds capitalised keys for the other
        // reports.
        HashMap map = new HashMap();
        map.put("startDate", date("2011-03-01"));
        map.put("endDate", date("2011-03-31"));
        map.put("customerCode", "Q12-C1");
        map.put("itemCode", null);
        map.put("brandCode", 'G');
        ReportLoader.loadReportAsPDF("SalesPerItem", map, em);
        String text = pdf();
        // For Q12-C1 in March 2011 only DR1 counts: 10 PC of bolts for 45.00 and 4 PC of nuts for
        // 10.00, 55.00 in total; DR3 is excluded by its status and DR2 falls in July.
        assertTrue(text.matches(".*Q12-I1Q12BOLTM810PC45\\.00Q12-I2Q12NUT4PC10\\.00Total:55\\.00.*"), text);

        // Ending the period on 2011-03-10, before DR1's delivery on 2011-03-15, leaves no bolt
        // sales.
        map.put("endDate", date("2011-03-10"));
        ReportLoader.loadReportAsPDF("SalesPerItem", map, em);
        assertFalse(pdf().contains("Q12-I1"));
    }

    /** The map the Quantity Sold and Sales Counter handlers build. */
    private static HashMap period(String start, String end) throws Exception {
        HashMap map = new HashMap();
        map.put("StartDate", date(start));
        map.put("EndDate", date(end));
        map.put("CustomerCode", "Q12-C1");
        return map;
    }

    @Test
    void quantitySoldSumsReleasedQuantityPerItem() throws Exception {
        List<List<String>> rows = excel("QuantitySold", period("2011-03-01", "2011-07-31"));
        // March to July adds DR1's 10 bolts and DR2's 6 to give 16.0, without DR3's 100; the nut
        // row lacks a specs cell because its ItemSpecs is NULL.
        assertEquals(Arrays.asList("Q12-I1", "Q12 BOLT", "M8", "PC", "16.0"), row(rows, "Q12-I1"));
        assertEquals(Arrays.asList("Q12-I2", "Q12 NUT", "PC", "4.0"), row(rows, "Q12-I2"));

        rows = excel("QuantitySold", period("2012-01-01", "2012-12-31"));
        // A 2012 period still produces the header row starting with Code, but no item rows.
        assertTrue(row(rows, "Code") != null && row(rows, "Q12-I1") == null, rows.toString());
    }

    @Test
    void counterSalesListsApprovedCountersWithBalance() throws Exception {
        List<List<String>> rows = excel("CounterSales", period("2011-04-01", "2011-05-31"));
        assertEquals(Arrays.asList("Q12-CT1", "Q12-INV1", "40663.0" /* 04/30/2011 */, "Q12 ALPHA", "55.0", "5.0", "20.0", "30.0"), row(rows, "Q12-CT1"));
        // CT2 falls inside the period but has status N.
        assertEquals(null, row(rows, "Q12-CT2"));
    }

    @Test
    void monthlySalesPerItemSpreadsTheYearOverMonths() throws Exception {
        HashMap map = new HashMap();
        map.put("YEAR", "2011");
        map.put("customerCode", "Q12-C1");
        map.put("brandCode", 'G');
        List<String> bolt = row(excel("MonthlySalesPerItem", map), "Q12-I1");
        // Columns run from January to December and then the year total: 10 in March from DR1, 6 in
        // July from DR2, 16 in all.
        assertEquals(Arrays.asList("Q12-I1", "Q12 BOLT", "M8", "0.0", "0.0", "10.0", "0.0", "0.0", "0.0", "6.0", "0.0", "0.0", "0.0", "0.0", "0.0", "16.0"), bolt);
    }
}

/*
 * Fills compiled JasperReports templates stored as report/<name>.jasper on the classpath and
 * delivers the result in one of several ways: an on-screen viewer, a PDF opened or printed from
 * the temp directory, an XLSX workbook opened through the Windows shell, or plain text sent to the
 * default printer. The document-specific entry points build a parameter map from their arguments
 * and pass it to one of the generic loaders. Database-backed loaders unwrap a JDBC Connection from
 * the given EntityManager, start a transaction when none is active, and roll back only a
 * transaction they started once output is produced. Some paths take a page limit and refill from
 * the <name>Full template when the first fill exceeds it. The class declares no fields, and every
 * method is static.
 */
package common;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Declares no fields, so calls share no state except the temp files they write; callers use the
 * static methods directly.
 */
public class ReportLoader
{
    /**
     * Shows a TableModel-backed report with no parameters by delegating with a fresh empty map.
     */
    public static void loadReport(String reportName, TableModel model) throws JRException
    {
        loadReport(reportName, model, new HashMap());
    }

    /**
     * Each row of the model becomes one report record through JRTableModelDataSource, with
     * template fields matched to column names, while map supplies the report parameters.
     */
    public static void loadReport(String reportName, TableModel model, HashMap map) throws JRException
    {
        // The compiled template is read from the system classpath, so a reportName of "Hold"
        // resolves to report/Hold.jasper.
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));

        // Passing false keeps the JVM running when the user closes the viewer window.
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * Puts SUBREPORT_DIR into the caller's own map, so the entry is still there after the call,
     * and it reaches the fill as a parameter. Passing a limit of 0 means the Full-template
     * fallback below never runs, because that check needs pages greater than zero.
     */
    public static void loadReport(String reportName, HashMap map, EntityManager entityManager) throws JRException
    {
        map.put("SUBREPORT_DIR", "report/");
        loadReport(reportName, map, entityManager, 0);
    }

    /**
     * Fills from the database behind entityManager and shows the result in the viewer. A pages
     * value above zero sets how many pages the normal template may produce before the <name>Full
     * template is used instead.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException
    {
        // Records whether this call owns the transaction, so the rollback at the end never touches
        // a transaction the caller already had open.
        boolean beganTransaction = false;
        if (!entityManager.getTransaction().isActive())
        {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        // The report's queries run through the JDBC connection unwrapped from the EntityManager,
        // inside the transaction begun above when none was active.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

        if (pages > 0)
        {
            // Example: showReturnForm passes 2, and if ReturnForm fills to 3 pages, 3 > 2, so
            // report/ReturnFormFull.jasper is loaded and filled with the same map, replacing the
            // first result. At 2 pages or fewer, the first fill is kept.
            if (jasperPrint.getPages().size() > pages)
            {
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
            }
        }

        JasperViewer.viewReport(jasperPrint, false);

        // Rolling back instead of committing means the fill leaves no database changes of its own.
        if (beganTransaction)
            entityManager.getTransaction().rollback();
    }

    /**
     * Has the same behaviour as the public TableModel overload but takes the map before the model;
     * showHold reaches it with an empty map.
     */
    private static void loadReport(String reportName, HashMap map, TableModel model) throws JRException
    {
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));

        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * The null map and null entityManager send the fill down the TableModel branch of the worker,
     * and -1 turns off the Full fallback.
     */
    public static void loadReportAsPDF(String reportName, TableModel model) throws JRException
    {
        loadReportAsPDF(reportName, null, null, model, -1);
    }

    public static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException
    {
        loadReportAsPDF(reportName, map, entityManager, null, -1);
    }

    /**
     * Serves both data sources: a non-null entityManager selects a database fill, and otherwise
     * model is used. The PDF always goes to temp.pdf in java.io.tmpdir, so each call overwrites
     * the file from the previous one.
     */
    private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager, TableModel model, int pages) throws JRException
    {
        String tempDir = System.getProperty("java.io.tmpdir");

        boolean beganTransaction = false;
        if (entityManager != null && !entityManager.getTransaction().isActive())
        {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        // A limit of 0 is raised to 1, so 0 means "switch to the Full template once the report
        // exceeds one page". A negative limit, such as the -1 from the public overloads, skips the
        // check entirely. Example: 0 becomes 1, so a 2-page fill triggers the refill.
        if (pages == 0)
            pages++;

        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint;

        if (entityManager != null)
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
        else
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));

        if (pages > 0)
        {
            if (jasperPrint.getPages().size() > pages)
            {
                // The refill reuses the same map, but for table data it builds a new
                // JRTableModelDataSource, because the first fill already iterated through the
                // previous one.
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                
                if (entityManager != null)
                    jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
                else
                    jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));
            }
        }

        // The export path must match the one opened just below, since both are built from tempDir
        // and the fixed name.
        JasperExportManager.exportReportToPdfFile(jasperPrint, tempDir + "/temp.pdf");

        try
        {
            // Desktop.open hands the file to the operating system's default PDF application. An
            // IOException there is logged, and the method still goes on to the rollback.
            Desktop.getDesktop().open(new File(tempDir + "/temp.pdf"));
        }
        catch (IOException ex)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        // With table data no transaction was begun, so beganTransaction stays false and the null
        // check only guards the getTransaction call.
        if (entityManager != null && beganTransaction)
            entityManager.getTransaction().rollback();
    }

    /**
     * Prints instead of displaying; -1 turns off the Full fallback.
     */
    public static void printReportAsPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException
    {
        printReportAsPDF(reportName, map, entityManager, null, -1);
    }

    /**
     * Follows the same fill and page-limit steps as loadReportAsPDF and writes the same temp.pdf
     * path, then sends that file to a printer instead of a viewer.
     */
    private static void printReportAsPDF(String reportName, HashMap map, EntityManager entityManager, TableModel model, int pages) throws JRException
    {
        String tempDir = System.getProperty("java.io.tmpdir");

        boolean beganTransaction = false;
        if (entityManager != null && !entityManager.getTransaction().isActive())
        {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        if (pages == 0)
            pages++;

        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint;

        if (entityManager != null)
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
        else
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));

        if (pages > 0)
        {
            if (jasperPrint.getPages().size() > pages)
            {
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));

                if (entityManager != null)
                    jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
                else
                    jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));
            }
        }

        JasperExportManager.exportReportToPdfFile(jasperPrint, tempDir + "/temp.pdf");

        try
        {
            // On Windows the PDF goes through printFile and the default javax.print service, which
            // deletes the file afterwards. Elsewhere the lp command is started with the path,
            // without waiting for that process to finish.
            if (System.getProperty("os.name").contains("Windows"))
                printFile(new File(tempDir + "/temp.pdf"));
            else
                Runtime.getRuntime().exec("lp " + tempDir + "/temp.pdf");
        }
        catch (IOException ex)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (PrintException ex)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (entityManager != null && beganTransaction)
            entityManager.getTransaction().rollback();
    }

    /**
     * Exports to an XLSX workbook; -1 turns off the Full fallback.
     */
    public static void loadReportAsExcel(String reportName, HashMap map, EntityManager entityManager) throws JRException
    {
        loadReportAsExcel(reportName, map, entityManager, -1);
    }

    private static void loadReportAsExcel(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException
    {
        // As in the public viewer overload, SUBREPORT_DIR is written into the caller's map.
        map.put("SUBREPORT_DIR", "report/");
        String tempDir = System.getProperty("java.io.tmpdir");

        // A random UUID gives each export its own file name, so report Aging becomes
        // Aging<uuid>.xlsx in the temp directory, and earlier exports are never overwritten.
        String token = UUID.randomUUID().toString();

        boolean beganTransaction = false;
        if (!entityManager.getTransaction().isActive())
        {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        // Applies the same page-limit rule as the PDF path: 0 becomes 1, and a negative value
        // skips the check.
        if (pages == 0)
            pages++;

        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

        if (pages > 0)
        {
            if (jasperPrint.getPages().size() > pages)
            {
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
            }
        }

        JRXlsxExporter xlsxExporter = new JRXlsxExporter();
        xlsxExporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        // This path must match the one passed to start below, since both are built from tempDir,
        // reportName and token.
        xlsxExporter.setExporterOutput(new SimpleOutputStreamExporterOutput(tempDir + "/" + reportName + token + ".xlsx"));

        // All pages go on one sheet instead of one sheet per page, blank space between rows is
        // kept, values are typed as numbers or dates where detectable instead of text, and cells
        // get no white fill.
        SimpleXlsxReportConfiguration xlsReportConfiguration = new SimpleXlsxReportConfiguration();
        xlsReportConfiguration.setOnePagePerSheet(false);
        xlsReportConfiguration.setRemoveEmptySpaceBetweenRows(false);
        xlsReportConfiguration.setDetectCellType(true);
        xlsReportConfiguration.setWhitePageBackground(false);
        xlsxExporter.setConfiguration(xlsReportConfiguration);

        xlsxExporter.exportReport();

        try
        {
            // cmd /c start asks the Windows shell to open the workbook with its associated
            // application. The process is started without waiting for it.
            new ProcessBuilder("cmd", "/c " + "start " + tempDir + "/" + reportName+ token + ".xlsx").start();
        }
        catch (IOException ex)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (beganTransaction)
            entityManager.getTransaction().rollback();
    }

    /**
     * Sends the filled report to the printer through JasperPrintManager, where false suppresses
     * the print dialog so the default printer is used.
     */
    private static void printReport(String reportName, HashMap map, EntityManager entityManager) throws JRException
    {
        boolean beganTransaction = false;
        if (entityManager != null && !entityManager.getTransaction().isActive())
        {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

        JasperPrintManager.printReport(jasperPrint, false);

        if (entityManager != null && beganTransaction)
            entityManager.getTransaction().rollback();
    }

    /**
     * Renders the report as plain text into a temporary file and prints that file through
     * printFile, which deletes it afterwards. Every exception from the transaction, fill, export
     * or printing is caught and logged, so callers never see one.
     */
    private static void printReportLX300(String reportName, HashMap map, EntityManager entityManager)
    {
        boolean beganTransaction = false;

        try
        {
            if (!entityManager.getTransaction().isActive())
            {
                entityManager.getTransaction().begin();
                beganTransaction = true;
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

            // createTempFile returns a new unique .txt file in the default temp directory on each
            // call, so concurrent prints do not share a file.
            File file = File.createTempFile("temp", ".txt");

            JRTextExporter exporter = new JRTextExporter();

            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // The text exporter maps the report layout onto a character grid where each cell is 5
            // pixels wide and 17 high. For example, an element 50 pixels wide spans 10 columns,
            // and one 34 pixels high spans 2 rows.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, (float) 5);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, (float) 17);
            exporter.exportReport();

            printFile(file);

            if (beganTransaction)
                entityManager.getTransaction().rollback();
        }
        catch (Exception e)
        {
            // Reached when something fails after the transaction began, so a transaction this call
            // started is still rolled back. isActive keeps the rollback from running on a
            // transaction that is no longer open.
            if (beganTransaction && entityManager.getTransaction().isActive())
                entityManager.getTransaction().rollback();
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Submits the file to the default print service with an auto-sensed flavor, so the service
     * decides from the bytes how to treat the document. The file is deleted afterwards.
     */
    private static void printFile(File file) throws PrintException, IOException, MalformedURLException
    {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        new HashPrintRequestAttributeSet();

        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();

        DocPrintJob job = printService.createPrintJob();

        // try-with-resources closes the stream before the delete below, so the file is no longer
        // held open when it is removed.
        try (FileInputStream fis = new FileInputStream(file))
        {
            Doc doc = new SimpleDoc(fis, flavor, null);

            job.print(doc, null);
        }

        // The delete runs only when print returned normally, because an exception from print
        // leaves the method first. Its boolean result is ignored.
        file.delete();
    }

    /**
     * Opens the purchase order as a PDF filtered by purchasingNo. Any exception is logged instead
     * of thrown.
     */
    public static void showPurchaseOrder(String purchasingNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);

            loadReportAsPDF("PurchaseOrder", map, entityManager);
        }
        catch (Exception e)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Uses the BackOfCheck2 template, while showNewCheck2 uses BackOfCheck. Both pass counterNo
     * through the viewer path that adds SUBREPORT_DIR, and any exception is dropped without a log
     * entry.
     */
    public static void showNewCheck(String counterNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);

            loadReport("BackOfCheck2", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    public static void showNewCheck2(String counterNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);

            loadReport("BackOfCheck", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The Logo parameter is the image decoded from report/logo.png on the classpath and passed as
     * an object alongside withdrawalNo.
     */
    public static void showSalesInvoice(String withdrawalNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResource("report/logo.png")));

            loadReport("SalesInvoice", map, entityManager);
        }
        catch (Exception e)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Opens the PullOut_1 template as a PDF; exceptions are dropped.
     */
    public static void showPullOut(String withdrawalNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReportAsPDF("PullOut_1", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Calls the private loader directly with a limit of 2, so ReturnFormFull replaces ReturnForm
     * once the first fill exceeds two pages. Because this skips the public overload, SUBREPORT_DIR
     * is not added to the map.
     */
    public static void showReturnForm(String returnNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);

            loadReport("ReturnForm", map, entityManager, 2);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Unlike most show methods, this one lets failures from reading the logo or filling the report
     * propagate to the caller.
     */
    public static void showOfficialReceipt(String receiptNo, EntityManager entityManager) throws JRException, IOException
    {
        HashMap map = new HashMap();
        map.put("receiptNo", receiptNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResource("report/logo.png")));

        loadReport("OfficialReceipt", map, entityManager);
    }

    /**
     * Takes the same receiptNo and Logo parameters as the official receipt but uses the
     * AcknowledgementReceipt template, and discards any exception.
     */
    public static void showAcknowledgementReceipt(String receiptNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResource("report/logo.png")));

            loadReport("AcknowledgementReceipt", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The Inventory template runs with an empty parameter map.
     */
    public static void showInventoryReport(EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();

            loadReport("Inventory", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The list itself becomes the withdrawalNo parameter, so the template receives a collection of
     * numbers instead of a single value.
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReport("DeliverySlip", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Takes the same parameter as showDeliverySlip but sends DeliverySlip to the printer as text
     * through printReportLX300 instead of the viewer.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            printReportLX300("DeliverySlip", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * preparedBy is the string form of LoginInfo.getUser(). This overload filters by customer and
     * date range, while the statementNo overload below fills the same StatementOfAccount template
     * with only a statementNo parameter.
     */
    public static void showStatementOfAccount(String customerCode, Date fromDate,
            Date toDate, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("preparedBy", LoginInfo.getUser().toString());

            loadReport("StatementOfAccount", map, entityManager);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Failures propagate to the caller.
     */
    public static void showChecklist(String receivingNo, EntityManager entityManager) throws IOException, JRException
    {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);

        loadReport("Checklist", map, entityManager);
    }

    /**
     * receivingNo must not be null, since startsWith is called on it. Numbers beginning with RR
     * use the ReceivingReport template and any other prefix uses Voucher, both as PDFs with the
     * same receivingNo parameter.
     */
    public static void showReceivingReport(String receivingNo, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);

        if (receivingNo.startsWith("RR"))
            loadReportAsPDF("ReceivingReport", map, entityManager);
        else
            loadReportAsPDF("Voucher", map, entityManager);
    }

    public static void showTransfers(String transferNo, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);

        loadReport("Transfer", map, entityManager);
    }

    public static void showStatementOfAccount(String statementNo, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);

        loadReport("StatementOfAccount", map, entityManager);
    }

    public static void showAging(String siteCode, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);

        loadReportAsPDF("Aging", map, entityManager);
    }

    /**
     * The list is passed under receivingID as a collection, and the labels open as a PDF.
     */
    public static void showLabel(List list, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("receivingID", list);

        loadReportAsPDF("Label", map, entityManager);
    }

    public static void showRequest(String requestNo, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("requestNo", requestNo);

        loadReport("Request", map, entityManager);
    }

    public static void showMemo(String memoNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("Memo", map, entityManager);
        }
        catch (JRException e)
        {
        }
    }

    public static void showPayment(String paymentNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            loadReport("Payment", map, entityManager);
        }
        catch (JRException e)
        {
        }
    }

    /**
     * showCounter and showNewCounter differ only in their template, Counter or CounterNew, while
     * printCounter sends Counter to the printer. Only JRException is caught, so runtime exceptions
     * still reach the caller.
     */
    public static void showCounter(String counterNo, String customerName, String address, Date counterDate, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            map.put("CustomerName", customerName);
            map.put("Address", address);
            map.put("CounterDate", counterDate);

            loadReportAsPDF("Counter", map, entityManager);
        }
        catch (JRException e)
        {
        }
    }

    public static void showNewCounter(String counterNo, String customerName, String address, Date counterDate, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            map.put("CustomerName", customerName);
            map.put("Address", address);
            map.put("CounterDate", counterDate);

            loadReportAsPDF("CounterNew", map, entityManager);
        }
        catch (JRException e)
        {
        }
    }

    public static void printCounter(String counterNo, String customerName, String address, Date counterDate, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            map.put("CustomerName", customerName);
            map.put("Address", address);
            map.put("CounterDate", counterDate);

            printReportAsPDF("Counter", map, entityManager);
        }
        catch (JRException e)
        {
        }
    }

    /**
     * Adds the classpath logo next to payrollNo, and logs any exception.
     */
    public static void showPayslip(String payrollNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("payrollNo", payrollNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResource("report/logo.png")));

            loadReport("Payslip", map, entityManager);
        }
        catch (Exception e)
        {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Rows of the model become records of the Hold template, which is filled with no parameters
     * and shown in the viewer.
     */
    public static void showHold(TableModel model) throws JRException
    {
        loadReport("Hold", new HashMap(), model);
    }

    /**
     * bankCode is used directly as the template name, so each bank code needs its own
     * report/<bankCode>.jasper. amountInWords carries the converter's text for the same amount.
     */
    public static void showCheck(String bankCode, String supplierName, Date date, Double amount, EntityManager entityManager) throws IOException, JRException
    {
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));

        loadReport(bankCode, map, entityManager);
    }

    public static void showCheckVoucher(String paymentNo, EntityManager entityManager) throws IOException, JRException
    {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);

        loadReportAsPDF("CheckVoucher", map, entityManager);
    }

    public static void showInvoice(String paymentNo, EntityManager entityManager) throws IOException, JRException
    {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);

        loadReportAsPDF("Invoice", map, entityManager);
    }

    /**
     * start and end are autoboxed, so the template receives them as Integer parameters.
     */
    public static void showWinners(String raffleNo, int start, int end, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("raffleNo", raffleNo);
        map.put("start", start);
        map.put("end", end);

        loadReport("Winners", map, entityManager);
    }

    /**
     * Only JRException is caught, so runtime exceptions reach the caller.
     */
    public static void showDailySummary(Date date, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("date", date);

            loadReportAsPDF("DailySummary", map, entityManager);
        }
        catch (JRException e)
        {
        }
    }

    /**
     * year is autoboxed to an Integer parameter, and the report opens in the viewer.
     */
    public static void showYearlySummary(int year, EntityManager entityManager) throws IOException, JRException
    {
        HashMap map = new HashMap();
        map.put("year", year);

        loadReport("YearlySummary", map, entityManager);
    }

    public static void showAdjustment(String adjustmentNo, EntityManager entityManager) throws JRException
    {
        HashMap map = new HashMap();
        map.put("adjustmentNo", adjustmentNo);

        loadReportAsPDF("Adjustment", map, entityManager);
    }

    /**
     * Fills CollectionDetails with no parameters and opens it as a PDF.
     */
    public static void showCollectionDetails(EntityManager entityManager) throws JRException
    {
        loadReportAsPDF("CollectionDetails", new HashMap(), entityManager);
    }

    /**
     * Works like showReturnForm: with a limit of 2, ReturnToSupplierFull is used past two pages,
     * SUBREPORT_DIR is not set, and any exception is dropped.
     */
    public static void showReturnToSupplier(String returnNo, EntityManager entityManager)
    {
        try
        {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            loadReport("ReturnToSupplier", map, entityManager, 2);
        }
        catch (Exception e)
        {
        }
    }
}

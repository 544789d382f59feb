/*
 * Main window of a desktop business application. It opens master, transaction and report forms as
 * internal frames inside a desktop pane, and adds a matching radio button in the status bar for
 * switching between open forms. The constructor builds the menus and one shared EntityManager,
 * numbers every menu entry, reconciles the program version with a stored System row, and forces a
 * login. It then runs checkEffectivity on items whose price rows are pending. Menu handlers either
 * pass a form class to showMenu, which creates it by reflection, or collect report parameters in
 * an option dialog and hand them to ReportLoader. The user's rights, looked up by the numbered
 * entry text, decide which menu entries stay enabled.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.ItemTypeConverter;

import entity.Customer;
import entity.Item;
import entity.Transactiontype;
import entity.User;

import form.master.AreaMaster;
import form.master.BankMaster;
import form.master.BrandMaster;
import form.master.CustomerMaster;
import form.master.DiscountMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.SalesmanMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.CollectionDetails;
import form.report.Credit;
import form.report.Deliveries;
import form.report.Inventory;
import form.report.ItemSales;
import form.report.Payable;
import form.report.Receivable;
import form.report.Receiving;
import form.report.Returns;
import form.report.Swap;
import form.transaction.AdjustmentEntry;
import form.transaction.AssemblyEntry;
import form.transaction.CounterEntry;
import form.transaction.MemoEntry;
import form.transaction.PaymentEntry;
import form.transaction.PurchaseEntry;
import form.transaction.ReceivingEntry;
import form.transaction.ReceivingReturnEntry;
import form.transaction.ReturnEntry;
import form.transaction.SalesEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import lookup.BaseLookup;
import lookup.SiteDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * Top-level frame that owns the shared EntityManager, the desktop pane that holds every opened
 * form, and the status bar with the current user and one radio button per open form. The unchecked
 * suppression covers the raw HashMap, JComboBox and Class uses in the report and reflection code.
 */
@SuppressWarnings("unchecked")
public class MainMDI extends javax.swing.JFrame {

    /**
     * Mouse position inside the frame at the last press, stored by formMousePressed and subtracted
     * in formMouseDragged so the frame moves by the drag distance.
     */
    private Point point = new Point();
    /**
     * Every numbered menu entry, filled by loadShortcuts and later walked by setMenuEnabled to
     * apply the user's rights. It stays empty until loadShortcuts has run.
     */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    /**
     * Base window title, shown in the frame title together with the version and again as a line in
     * the About dialog.
     */
    private String title = "Lines And Stripes ERP";
    /**
     * Program version. checkVer compares it with the version stored in the database after removing
     * the dots, so "1.00" compares as the integer 100.
     */
    private final String version = "1.00";
    /**
     * Target of the Website menu entry. checkVer also opens it when the stored version is newer
     * than this program, and the About dialog shows it.
     */
    private final String website = "http://vendor.example/wp/";
    
    /**
     * Builds the frame and then runs the startup sequence in a fixed order: UI defaults,
     * components, numbering, version check, login, and the price effectivity pass.
     */
    public MainMDI() {
        // These UIManager defaults are set before initComponents creates any component, so the
        // components pick them up when they are built.
        UIManager.put("nimbusDisabledText",Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background",Color.BLACK);
        // A failure here, including the EntityManager factory or the System query inside
        // initComponents, ends the program after two messages: a fixed connection notice and the
        // exception's own message.
        try {
            this.setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_1.png"))).getImage());
            initComponents();
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            javax.swing.JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }
        // Must run before login, because setMenuEnabled walks the list this fills, and showMenu
        // and setSkin expect the "[n] " prefix it adds to entry texts.
        loadShortcuts();
        // Runs before login, so a database that requires a newer program closes the application
        // before any credentials are asked for.
        checkVer();
        this.setTitle(title + " Ver " + version);
        // Returns only after a successful login, because a cancelled dialog exits the program
        // through the Exit item.
        login();
         // DISTINCT makes an item with several pending price rows appear once. Only rows with
         // status 'N' whose effectivity date is today or earlier qualify.
         List<Item> itemList = entityManager.createQuery("SELECT DISTINCT i FROM Item i JOIN i.itempriceList p WHERE p.status = 'N' AND p.effectivityDate <= CURRENT_DATE").getResultList();
         // With no pending prices no transaction is opened at all. Otherwise every matching item
         // is handled inside a single transaction that commits once at the end.
         if (!itemList.isEmpty()) {
              entityManager.getTransaction().begin();
              for (Item item : itemList) {
                   item.checkEffectivity();
              }
              entityManager.getTransaction().commit();
         }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Holds the Always on Top binding. It is activated by bind() at the end of this method,
        // after the binding has been added.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Makes the skin radio items mutually exclusive, so exactly one look-and-feel entry shows
        // as selected.
        skinsButtonGroup = new javax.swing.ButtonGroup();
        // The single EntityManager shared by every form opened from this window, by the lookups
        // and by the reports. All of them therefore work against one persistence context. At
        // design time it stays null so the form editor does not need a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Loads the System rows once. checkVer reads index 0 as the stored program version and
        // creates that row when the table is empty.
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList()
        : systemQuery.getResultList();
        // Groups the per-form radio buttons that showMenu adds to radioPanel, so selecting one
        // form's radio button clears the others.
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        radioPanel = new javax.swing.JPanel();
        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        itemMenuItem = new javax.swing.JMenuItem();
        itemGroupMenuItem = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        brandMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        supplierMenuItem = new javax.swing.JMenuItem();
        customerMenuItem = new javax.swing.JMenuItem();
        agentMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        discountMenuItem = new javax.swing.JMenuItem();
        bankMenuItem = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem = new javax.swing.JMenuItem();
        companyMenuItem = new javax.swing.JMenuItem();
        locationMenuItem = new javax.swing.JMenuItem();
        termsMenuItem = new javax.swing.JMenuItem();
        purchaseTransactionsMenu = new javax.swing.JMenu();
        purchaseMenuItem = new javax.swing.JMenuItem();
        receivingTransactionMenuItem = new javax.swing.JMenuItem();
        returnToSupplierMenuItem = new javax.swing.JMenuItem();
        voucherMenuItem = new javax.swing.JMenuItem();
        payableMenuItem = new javax.swing.JMenuItem();
        salesTransactionsMenu = new javax.swing.JMenu();
        salesOrderMenuItem = new javax.swing.JMenuItem();
        deliveryReceiptMenuItem = new javax.swing.JMenuItem();
        returnMenuItem1 = new javax.swing.JMenuItem();
        counterMenuItem1 = new javax.swing.JMenuItem();
        receivableMenuItem1 = new javax.swing.JMenuItem();
        inventoryTransactionsMenu = new javax.swing.JMenu();
        assemblyMenuItem = new javax.swing.JMenuItem();
        inventoryAdjustmentMenuItem = new javax.swing.JMenuItem();
        reportsMenu = new javax.swing.JMenu();
        receivingMenuItem = new javax.swing.JMenuItem();
        paymentsPayableMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem = new javax.swing.JMenuItem();
        returnsMenuItem = new javax.swing.JMenuItem();
        swapMenuItem2 = new javax.swing.JMenuItem();
        monthlyItemSalesMenuItem = new javax.swing.JMenuItem();
        salesReportMenu = new javax.swing.JMenu();
        deliveriesMenuItem = new javax.swing.JMenuItem();
        creditLimitMenuItem = new javax.swing.JMenuItem();
        agingMenuItem = new javax.swing.JMenuItem();
        collectionDetailsMenuItem = new javax.swing.JMenuItem();
        paymentsReceivableMenuItem = new javax.swing.JMenuItem();
        salesPerItemMenuItem = new javax.swing.JMenuItem();
        itemSalesMenuItem = new javax.swing.JMenuItem();
        quantitySoldMenuItem = new javax.swing.JMenuItem();
        salesCounterMenuItem = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        skinsMenu = new javax.swing.JMenu();
        metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItem1 = new javax.swing.JRadioButtonMenuItem();
        noireRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        textureRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        mintRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the main frame ends the process, the same as the Exit item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The press and drag listeners below move the frame by dragging on its own surface,
        // working together through the point field.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        statusPanel.setBackground(new java.awt.Color(153, 153, 255));
        statusPanel.setFont(new java.awt.Font("sansserif", java.awt.Font.PLAIN, 10));

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        // radioPanel lays out the per-form radio buttons left to right along a single line.
        radioPanel.setBackground(new java.awt.Color(153, 153, 255));
        radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.LINE_AXIS));

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(userLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // The desktop pane has no fixed children. Internal frames are added to it later by
        // showMenu, and the 195-pixel gap only sets its minimum height.
        javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 195, Short.MAX_VALUE)
        );

        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        mastersMenu.setText("Masters");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(itemMenuItem);

        itemGroupMenuItem.setText("Item Group");
        itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGroupMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(itemGroupMenuItem);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(unitOfMeasureMenuItem);

        brandMenuItem.setText("Brand");
        brandMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                brandMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(brandMenuItem);
        mastersMenu.add(jSeparator3);

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(supplierMenuItem);

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(customerMenuItem);

        agentMenuItem.setText("Agent");
        agentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agentMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(agentMenuItem);
        mastersMenu.add(jSeparator1);

        discountMenuItem.setText("Discount");
        discountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discountMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(discountMenuItem);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);
        mastersMenu.add(jSeparator8);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        companyMenuItem.setText("Company");
        companyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                companyMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(companyMenuItem);

        locationMenuItem.setText("Location");
        locationMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(locationMenuItem);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(termsMenuItem);

        // System is a submenu inside Masters, so loadShortcuts numbers its entries at the third
        // level, starting again from 1.
        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        purchaseTransactionsMenu.setText("Purchasing");

        purchaseMenuItem.setText("Purchase");
        purchaseMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseMenuItemActionPerformed(evt);
            }
        });
        purchaseTransactionsMenu.add(purchaseMenuItem);

        receivingTransactionMenuItem.setText("Receiving");
        receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        purchaseTransactionsMenu.add(receivingTransactionMenuItem);

        returnToSupplierMenuItem.setText("Return to Supplier");
        returnToSupplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToSupplierMenuItemActionPerformed(evt);
            }
        });
        purchaseTransactionsMenu.add(returnToSupplierMenuItem);

        voucherMenuItem.setText("Voucher");
        voucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                voucherMenuItemActionPerformed(evt);
            }
        });
        purchaseTransactionsMenu.add(voucherMenuItem);

        payableMenuItem.setText("Payable");
        payableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItemActionPerformed(evt);
            }
        });
        purchaseTransactionsMenu.add(payableMenuItem);

        menuBar.add(purchaseTransactionsMenu);

        salesTransactionsMenu.setText("Sales");

        salesOrderMenuItem.setText("Sales Order");
        salesOrderMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesOrderMenuItemActionPerformed(evt);
            }
        });
        salesTransactionsMenu.add(salesOrderMenuItem);

        deliveryReceiptMenuItem.setText("Delivery Receipt");
        deliveryReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveryReceiptMenuItemActionPerformed(evt);
            }
        });
        salesTransactionsMenu.add(deliveryReceiptMenuItem);

        returnMenuItem1.setText("Return");
        returnMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnMenuItem1ActionPerformed(evt);
            }
        });
        salesTransactionsMenu.add(returnMenuItem1);

        counterMenuItem1.setText("Counter");
        counterMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                counterMenuItem1ActionPerformed(evt);
            }
        });
        salesTransactionsMenu.add(counterMenuItem1);
        // Memo has no field or named handler. Because its action command falls back to its text,
        // the "[n] " prefix that loadShortcuts adds later is still removed by showMenu like any
        // other entry.
        salesTransactionsMenu.add("Memo").addActionListener(evt -> showMenu(MemoEntry.class, evt));

        receivableMenuItem1.setText("Receivable");
        receivableMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivableMenuItem1ActionPerformed(evt);
            }
        });
        salesTransactionsMenu.add(receivableMenuItem1);

        menuBar.add(salesTransactionsMenu);

        inventoryTransactionsMenu.setText("Inventory");

        assemblyMenuItem.setText("Assembly");
        assemblyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assemblyMenuItemActionPerformed(evt);
            }
        });
        inventoryTransactionsMenu.add(assemblyMenuItem);

        inventoryAdjustmentMenuItem.setText("Inventory Adjustment");
        inventoryAdjustmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAdjustmentMenuItemActionPerformed(evt);
            }
        });
        inventoryTransactionsMenu.add(inventoryAdjustmentMenuItem);

        menuBar.add(inventoryTransactionsMenu);

        reportsMenu.setText("Reports");

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(receivingMenuItem);

        paymentsPayableMenuItem.setText("Payable");
        paymentsPayableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentsPayableMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(paymentsPayableMenuItem);

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        returnsMenuItem.setText("Returns");
        returnsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnsMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(returnsMenuItem);

        swapMenuItem2.setText("Swap");
        swapMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                swapMenuItem2ActionPerformed(evt);
            }
        });
        reportsMenu.add(swapMenuItem2);

        monthlyItemSalesMenuItem.setText("Monthly Item Sales");
        monthlyItemSalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                monthlyItemSalesMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(monthlyItemSalesMenuItem);

        salesReportMenu.setText("Sales");

        deliveriesMenuItem.setText("Deliveries");
        deliveriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(deliveriesMenuItem);

        creditLimitMenuItem.setText("Credit Limit");
        creditLimitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                creditLimitMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(creditLimitMenuItem);

        agingMenuItem.setText("Aging");
        agingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agingMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(agingMenuItem);

        collectionDetailsMenuItem.setText("Collection Details");
        collectionDetailsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collectionDetailsMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(collectionDetailsMenuItem);

        paymentsReceivableMenuItem.setText("Receivable");
        paymentsReceivableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentsReceivableMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(paymentsReceivableMenuItem);

        salesPerItemMenuItem.setText("Sales Per Item");
        salesPerItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesPerItemMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(salesPerItemMenuItem);

        itemSalesMenuItem.setText("Item Sales");
        itemSalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemSalesMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(itemSalesMenuItem);

        quantitySoldMenuItem.setText("Quantity Sold");
        quantitySoldMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quantitySoldMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(quantitySoldMenuItem);

        salesCounterMenuItem.setText("Sales Counter");
        salesCounterMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesCounterMenuItemActionPerformed(evt);
            }
        });
        salesReportMenu.add(salesCounterMenuItem);

        // Sales is nested inside Reports, so its entries get their own numbering at the third
        // level.
        reportsMenu.add(salesReportMenu);

        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        skinsMenu.setText("Skins");

        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        // Nimbus starts selected because main installs the Nimbus look and feel before the frame
        // is built.
        nimbusRadioButtonMenuItem.setSelected(true);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        skinsButtonGroup.add(jRadioButtonMenuItem1);
        jRadioButtonMenuItem1.setText("Graphite");
        jRadioButtonMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(jRadioButtonMenuItem1);

        skinsButtonGroup.add(noireRadioButtonMenuItem);
        noireRadioButtonMenuItem.setText("Noire");
        noireRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(noireRadioButtonMenuItem);

        skinsButtonGroup.add(textureRadioButtonMenuItem);
        textureRadioButtonMenuItem.setText("Texture");
        textureRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(textureRadioButtonMenuItem);

        skinsButtonGroup.add(mintRadioButtonMenuItem);
        mintRadioButtonMenuItem.setText("Mint");
        mintRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(mintRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);

        alwaysOnTopMenuItem.setText("Always on Top");
        // READ_WRITE keeps the frame's alwaysOnTop property and the check box in step in both
        // directions: ticking the item pins the window, and changing the property updates the
        // tick.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(desktopPane)
                .addContainerGap())
        );

        // Activates every binding added above. A binding added after this call would stay
        // inactive.
        bindingGroup.bind();

        // Sizes the frame to its preferred layout. main then maximizes it before showing it.
        pack();
    }

    /**
     * Records where inside the frame the mouse went down. This is the reference point for every
     * later drag event.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        point.x = evt.getX();
        point.y = evt.getY();
    }

    /**
     * Event coordinates are relative to the moving frame, so each drag shifts the frame by how far
     * the pointer now sits from the press point. Example: frame at (100,100), press at (10,5),
     * drag event at (30,15) gives a new location of (120,110).
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        Point p = getLocation();
        setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
    }

    /**
     * Any failure to open the browser, for example when the desktop does not support browsing, is
     * reported in a message dialog instead of being thrown.
     */
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showAbout();
    }

    /**
     * Passes the radio item's full text, including the "[n] " prefix from loadShortcuts. setSkin
     * therefore matches skin names with contains and endsWith rather than equals.
     */
    private void skinChanged(java.awt.event.ActionEvent evt) {
        setSkin(((javax.swing.JRadioButtonMenuItem)evt.getSource()).getText());
    }

    private void returnsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Returns.class, evt);
    }

    /**
     * Asks for a site first. The aging report runs only if the dialog reports a primary key after
     * setVisible returns; a null key skips the report.
     */
    private void agingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            SiteDialog dialog = new SiteDialog(this, null, entityManager);
            dialog.loadData();
            dialog.setVisible(true);
           if (dialog.getPrimaryKey() != null) {
                 // Passes the chosen site's key as a string together with the shared
                 // EntityManager. A report engine failure is caught below and its message shown to
                 // the user.
                 ReportLoader.showAging(dialog.getPrimaryKey().toString(), entityManager);
            }
        } catch (net.sf.jasperreports.engine.JRException ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void creditLimitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Credit.class, evt);
    }

    private void deliveriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Deliveries.class, evt);
    }

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Inventory.class, evt);
    }

    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Receiving.class, evt);
    }

    /**
     * The same PaymentEntry form class serves both Payable and Receivable. The FormFunction
     * argument picks the constructor that takes it and sets the mode.
     */
    private void payableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.PAYABLE);
    }

    /**
     * Voucher and Receiving both open ReceivingEntry and differ only by the FormFunction value
     * passed to its constructor.
     */
    private void voucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Voucher);
    }

    private void assemblyMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(AssemblyEntry.class, evt);
    }

    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }

    private void purchaseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(PurchaseEntry.class, evt);
    }

    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(TransactionTypeMaster.class, evt);
    }

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SeriesMaster.class, evt);
    }

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(UsergroupMaster.class, evt);
    }

    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(UserMaster.class, evt);
    }

    private void termsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(TermsMaster.class, evt);
    }

    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(BankMaster.class, evt);
    }

    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(CustomerMaster.class, evt);
    }

    private void supplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SupplierMaster.class, evt);
    }

    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(UnitofmeasureMaster.class, evt);
    }

    private void itemGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(ItemgroupMaster.class, evt);
    }

    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(ItemMaster.class, evt);
    }

    /**
     * Exits the whole JVM. login and checkVer also end the program by calling doClick on this
     * item.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        changePassword();
    }

    /**
     * Logout only reopens the login dialog; nothing here clears the current user first. A
     * successful login replaces the user, and Cancel exits the program.
     */
    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        login();
    }

    private void discountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(DiscountMaster.class, evt);
    }

    private void brandMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(BrandMaster.class, evt);
    }

    private void paymentsReceivableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Receivable.class, evt);
    }

    private void inventoryAdjustmentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(AdjustmentEntry.class, evt);
    }

    private void companyMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SiteMaster.class, evt);
    }

    private void collectionDetailsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(CollectionDetails.class, evt);
    }

    private void swapMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
          showMenu(Swap.class, evt);
    }

    private void paymentsPayableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Payable.class, evt);
    }

    /**
     * Collects the optional filters for the Sales per Item report in an OK/Cancel option pane and
     * renders the report as PDF. Every filter left empty is passed as null.
     */
    private void salesPerItemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        final JDateChooser startDate = new JDateChooser();
        final JDateChooser endDate = new JDateChooser();
        final BaseLookup customerCode = new BaseLookup();
        final BaseLookup itemCode = new BaseLookup();
        customerCode.setLookupType(BaseLookup.LookupType.Customer);
        customerCode.setEntityManager(entityManager);
        itemCode.setLookupType(BaseLookup.LookupType.Item);
        itemCode.setEntityManager(entityManager);
        startDate.setDateFormatString("MM/dd/yyyy");
        endDate.setDateFormatString("MM/dd/yyyy");
        final JComboBox typeField = new JComboBox();
        typeField.setModel(new ItemTypeConverter().getModel());
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Start Date: "), startDate,
                    new JLabel("End Date: "), endDate,
                    new JLabel("Customer: "), customerCode,
                    new JLabel("Item: "), itemCode,
                    new JLabel("Brand: "), typeField},
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        // Focus is requested only after the dialog is actually shown, and then on a later event
        // turn. Requested any earlier, the request would be lost or overridden when the option
        // pane sets its own initial focus.
        JDialog dialog = jop.createDialog("Sales per Item");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        startDate.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        // Only OK continues. OK leaves the boxed value 0, which equals OK_OPTION; Cancel leaves
        // CANCEL_OPTION and closing the window leaves a value that is not OK, so no report runs.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            // The keys must match the report's parameter names exactly, including case; these use
            // lower camel case, unlike the Quantity Sold and Sales Counter reports. An unpicked
            // date, customer, item or brand goes in as null.
            HashMap map = new HashMap();
            map.put("startDate", startDate.getDate());
            map.put("endDate", endDate.getDate());
            map.put("customerCode", customerCode.getEntity() != null ? ((Customer) customerCode.getEntity()).getCustomerCode() : null);
            map.put("itemCode", itemCode.getEntity() != null ? ((Item) itemCode.getEntity()).getItemCode() : null);
            // The selected combo entry is turned back into its stored code by ItemTypeConverter. A
            // combo with no selection gives null.
            map.put("brandCode", typeField.getSelectedItem() != null ? new ItemTypeConverter().convertReverse(typeField.getSelectedItem()) : null);
            try {
                ReportLoader.loadReportAsPDF("SalesPerItem", map, entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void returnToSupplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // The transaction type with key "RZ" is looked up and passed to the ReceivingReturnEntry
        // constructor. If find returns null, showMenu falls back to the no-argument constructor.
        showMenu(ReceivingReturnEntry.class, evt, entityManager.find(Transactiontype.class, "RZ"));
    }

    private void itemSalesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(ItemSales.class, evt);

    }

    /**
     * Asks for a date range and an optional customer, then renders the QuantitySold report as an
     * Excel file. The parameter keys here start with capitals.
     */
    private void quantitySoldMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        final JDateChooser startDate = new JDateChooser();
        final JDateChooser endDate = new JDateChooser();
        final BaseLookup customerCode = new BaseLookup();
        final BaseLookup itemCode = new BaseLookup();
        customerCode.setLookupType(BaseLookup.LookupType.Customer);
        customerCode.setEntityManager(entityManager);
        itemCode.setLookupType(BaseLookup.LookupType.Item);
        itemCode.setEntityManager(entityManager);
        startDate.setDateFormatString("MM/dd/yyyy");
        endDate.setDateFormatString("MM/dd/yyyy");
        final JComboBox typeField = new JComboBox();
        typeField.setModel(new ItemTypeConverter().getModel());
        // Only the dates and the customer are placed in the dialog, so only those three values can
        // reach the report map below.
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Start Date: "), startDate,
                    new JLabel("End Date: "), endDate,
                    new JLabel("Customer: "), customerCode},
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Sales per Item");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        startDate.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            HashMap map = new HashMap();
            // Keys are capitalised to match this report's parameter names; a date that was not
            // picked is passed as null.
            map.put("StartDate", startDate.getDate());
            map.put("EndDate", endDate.getDate());
            map.put("CustomerCode", customerCode.getEntity() != null ? ((Customer) customerCode.getEntity()).getCustomerCode() : null);
            try {
                ReportLoader.loadReportAsExcel("QuantitySold", map, entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Same dialog and parameters as Quantity Sold, but fills the CounterSales report, again
     * exported as Excel.
     */
    private void salesCounterMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        final JDateChooser startDate = new JDateChooser();
        final JDateChooser endDate = new JDateChooser();
        final BaseLookup customerCode = new BaseLookup();
        final BaseLookup itemCode = new BaseLookup();
        customerCode.setLookupType(BaseLookup.LookupType.Customer);
        customerCode.setEntityManager(entityManager);
        itemCode.setLookupType(BaseLookup.LookupType.Item);
        itemCode.setEntityManager(entityManager);
        startDate.setDateFormatString("MM/dd/yyyy");
        endDate.setDateFormatString("MM/dd/yyyy");
        final JComboBox typeField = new JComboBox();
        typeField.setModel(new ItemTypeConverter().getModel());
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Start Date: "), startDate,
                    new JLabel("End Date: "), endDate,
                    new JLabel("Customer: "), customerCode},
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Sales per Item");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        startDate.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            HashMap map = new HashMap();
            // Parameter keys use the same capitalised names as the Quantity Sold report. An empty
            // customer lookup gives a null CustomerCode.
            map.put("StartDate", startDate.getDate());
            map.put("EndDate", endDate.getDate());
            map.put("CustomerCode", customerCode.getEntity() != null ? ((Customer) customerCode.getEntity()).getCustomerCode() : null);
            try {
                ReportLoader.loadReportAsExcel("CounterSales", map, entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Asks for a year, an optional customer and an optional brand code, then exports the
     * MonthlySalesPerItem report as Excel.
     */
    private void monthlyItemSalesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        final JDateChooser startDateField = new JDateChooser();
        final BaseLookup customerCode = new BaseLookup();
        final BaseLookup itemCode = new BaseLookup();
        customerCode.setLookupType(BaseLookup.LookupType.Customer);
        customerCode.setEntityManager(entityManager);
        // The date chooser shows only the year, but it still holds a full date; the year is
        // extracted from it below.
        startDateField.setDateFormatString("yyyy");
        final JComboBox typeField = new JComboBox();
        typeField.setModel(new ItemTypeConverter().getModel());
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("YEAR: "), startDateField,
                    new JLabel("Customer: "), customerCode,
                    new JLabel("Brand: "), typeField},
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Monthly Sales per Item");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        startDateField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            // Unlike the other report dialogs, this one requires its date. Pressing OK without a
            // year shows a message and stops without running the report.
            if (startDateField.getDate() == null) {
                JOptionPane.showMessageDialog(this, "Year is required.");
                return;
            }
            HashMap map = new HashMap();
            // Only the four-digit year of the chosen date reaches the report, as a String under
            // the key "YEAR". Any day in a given year yields the same parameter.
            String year = new SimpleDateFormat("yyyy").format(startDateField.getDate());
            map.put("YEAR", year);
            map.put("customerCode", customerCode.getEntity() != null ? ((Customer) customerCode.getEntity()).getCustomerCode() : null);
            map.put("brandCode", typeField.getSelectedItem() != null ? new ItemTypeConverter().convertReverse(typeField.getSelectedItem()) : null);
            try {
                ReportLoader.loadReportAsExcel("MonthlySalesPerItem", map, entityManager);
            } catch (JRException ex) {
                Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void salesOrderMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SalesEntry.class, evt);

    }

    private void returnMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(ReturnEntry.class, evt);
    }

    private void counterMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(CounterEntry.class, evt);
    }

    private void receivableMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.RECEIVABLE);
    }

    /**
     * Delivery Receipt opens the same SalesEntry form class as Sales Order, with no constructor
     * argument.
     */
    private void deliveryReceiptMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SalesEntry.class, evt);
    }

    private void agentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SalesmanMaster.class, evt);
    }

    private void locationMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(AreaMaster.class, evt);
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {
        // The look and feel is installed synchronously on the event thread before any component
        // exists, so the whole frame is built under Nimbus. A failure is ignored and leaves the
        // default look and feel in place.
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception e) {
                }
            }
        });
        // The frame is created on the event thread. Its constructor shows the version and login
        // dialogs before this block maximizes and displays it.
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                MainMDI main = new MainMDI();
                // ORing in MAXIMIZED_BOTH keeps any other state bits and maximizes the frame in
                // both directions.
                main.setExtendedState(main.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
    }

    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem agingMenuItem;
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem assemblyMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem brandMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem collectionDetailsMenuItem;
    private javax.swing.JMenuItem companyMenuItem;
    private javax.swing.JMenuItem locationMenuItem;
    private javax.swing.JMenuItem counterMenuItem1;
    private javax.swing.JMenuItem creditLimitMenuItem;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem agentMenuItem;
    private javax.swing.JMenuItem deliveriesMenuItem;
    private javax.swing.JMenuItem deliveryReceiptMenuItem;
    /**
     * Container for every form opened through showMenu. Forms are added here and activated through
     * its desktop manager.
     */
    private javax.swing.JDesktopPane desktopPane;
    private javax.swing.JMenuItem discountMenuItem;
    /**
     * Shared by all handlers, lookups, dialogs and opened forms, so they all see one persistence
     * context and its cached entities.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JRadioButtonMenuItem noireRadioButtonMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenu inventoryTransactionsMenu;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenuItem itemSalesMenuItem;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem mintRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem payableMenuItem;
    private javax.swing.JMenuItem paymentsPayableMenuItem;
    private javax.swing.JMenuItem paymentsReceivableMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem;
    private javax.swing.JMenu purchaseTransactionsMenu;
    private javax.swing.JMenuItem quantitySoldMenuItem;
    /**
     * Holds one radio button per open form. showMenu adds them and removes them when their frame
     * starts closing.
     */
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivableMenuItem1;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem returnMenuItem1;
    private javax.swing.JMenuItem returnToSupplierMenuItem;
    private javax.swing.JMenuItem returnsMenuItem;
    private javax.swing.JMenuItem salesCounterMenuItem;
    private javax.swing.JMenuItem salesOrderMenuItem;
    private javax.swing.JMenuItem salesPerItemMenuItem;
    private javax.swing.JMenuItem monthlyItemSalesMenuItem;
    private javax.swing.JMenu salesReportMenu;
    private javax.swing.JMenu salesTransactionsMenu;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem supplierMenuItem;
    private javax.swing.JMenuItem swapMenuItem2;
    /**
     * Filled once in initComponents. checkVer adds the first row itself when the list is empty, so
     * it may be changed here directly.
     */
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JRadioButtonMenuItem textureRadioButtonMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem voucherMenuItem;
    private javax.swing.JMenuItem websiteMenuItem;
    private javax.swing.ButtonGroup windowButtonGroup;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * Switches the look and feel from a skin entry's text, such as "[6] Graphite", then repaints
     * the frame and every internal frame inside it.
     */
    private void setSkin(String skin) {
        try {
            // The JTattoo themes are matched with contains, because the entry text carries the
            // "[n] " prefix in front of the name.
            if (skin.contains("Graphite")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.graphite.GraphiteLookAndFeel());
            }
            if (skin.contains("Noire")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.noire.NoireLookAndFeel());
            }
            if (skin.contains("Smart")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.smart.SmartLookAndFeel());
            }
            if (skin.contains("Texture")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.texture.TextureLookAndFeel());
            }
            if (skin.contains("Mint")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.mint.MintLookAndFeel());
            }
            // Built-in themes are matched by the end of the text against each installed name.
            // Example: "[1] Metal" ends with "Metal", and "[5] Windows Classic" matches only the
            // name "Windows Classic". If nothing matches, the current look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if (skin.endsWith(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
            // Reapplies the UI delegates to the frame's component tree, which includes the desktop
            // pane and its open forms. Windows outside this tree are not updated.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads an icon image from the class path and sets it on the first frame the application has
     * created.
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        getFrames()[0].setIconImage(img);
    }
    
    // Compares the program version with the one stored in the database and upgrades or blocks accordingly.
    private void checkVer() {
        // An empty System table is treated as a fresh install: one row is created with the current
        // program version and saved in its own transaction before the comparison below.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();
            systemList.add(new entity.System(Boolean.TRUE));
            systemList.get(0).setVersion(version);
            entityManager.persist(systemList.get(0));
            entityManager.getTransaction().commit();
        }
        // Both versions become integers after removing their dots, so "1.00" is 100. The
        // comparison is then numeric on those digits.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));
        // A newer program writes its version to the stored row and reports the upgrade. An older
        // program, whose number is lower than the stored one, is told to fetch a newer version,
        // gets the website opened, and is then closed through Exit.
        if (progVer > dbVer) {
            entityManager.getTransaction().begin();
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            exitMenuItem.doClick();
        }
        
    }

    // Prefixes every menu entry with "[n] " and sets n as its mnemonic, numbering per menu level.
    private void loadShortcuts() {
        // Three counters, one per menu level. Each counter restarts at 1 for every new menu at its
        // level.
        Integer count1 = 1, count2 = 1, count3 = 1;
        Component[] level1 = menuBar.getComponents();
        for (int i = 0; i < level1.length; i++) {
            // Only menus are searched for children. Separators are not menu items, so they are
            // skipped and never take a number: Brand becomes "[4] Brand" and Supplier "[5]
            // Supplier" even though a separator sits between them.
            if (level1[i] instanceof JMenu) {
                Component[] level2 = ((JMenu) level1[i]).getMenuComponents();
                for (int j = 0; j < level2.length; j++) {
                    // Entries of a submenu, such as System under Masters, are numbered first. The
                    // submenu itself then takes the next number at the second level.
                    if (level2[j] instanceof JMenu) {
                        Component[] level3 = ((JMenu) level2[j]).getMenuComponents();
                        for (int k = 0; k < level3.length; k++) {
                            // JMenu extends JMenuItem, so the cast is valid for both kinds of
                            // entry. The text change also changes the action command, which falls
                            // back to the text; showMenu and setMenuEnabled both read that
                            // command.
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add((JMenuItem) level3[k]);
                                count3++;
                            }
                        }
                        // Restarts the third-level numbering so each submenu begins again at [1].
                        count3 = 1;
                    }
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add((JMenuItem) level2[j]);
                        count2++;
                    }
                }
                // Restarts the second-level numbering so each top-level menu begins again at [1].
                count2 = 1;
            }
            // Top-level menus are numbered after their contents, giving [1] File, [2] Masters and
            // so on along the bar.
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add((JMenuItem) level1[i]);
                count1++;
            }
        }
    }

    /**
     * Opens a form with no constructor argument; the three-argument version does the actual work.
     */
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt) {
        showMenu(formClass, evt, null);
    }

    /**
     * Creates a new instance of the form class on every call, so choosing the same entry twice
     * opens two frames with two radio buttons. The form is then shown in the desktop pane and
     * linked to a status-bar radio button.
     */
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt, final Object arg) {
        try {
            final BaseForm newForm;
            if (arg != null) {
                // The constructor is looked up by the exact runtime class of arg. The form class
                // needs a public constructor with that parameter type, or a NoSuchMethodException
                // is shown below.
                newForm = (BaseForm) formClass.getConstructor(arg.getClass()).newInstance(arg);
            } else {
                // Without an argument, the form class needs an accessible no-argument constructor.
                // Each form class is cast to BaseForm, which supplies the base title methods used
                // below.
                newForm = (BaseForm) formClass.newInstance();
            }
            desktopPane.add(newForm);
            newForm.setVisible(true);
            // The action command carries the "[n] " shortcut prefix added by loadShortcuts.
            newForm.setBaseTitle(evt.getActionCommand().substring(4));
            // The radio button carries the form's title plus three spaces of padding against the
            // next button. Being in windowButtonGroup, selecting it clears the previously selected
            // form's button.
            final JRadioButton radio = new JRadioButton(newForm.getBaseTitle() + "   ");
            windowButtonGroup.add(radio);
            radioPanel.add(radio);
            // Refreshes the panel so the newly added button is laid out and painted at once.
            radioPanel.updateUI();
            radio.setSelected(true);
            radio.addActionListener(new ActionListener() {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clicking a form's button brings that internal frame to the front and gives
                    // it focus.
                    radio.setSelected(true);
                    desktopPane.getDesktopManager().activateFrame(newForm);
                    newForm.requestFocus();
                }
            });
            newForm.addInternalFrameListener(new InternalFrameListener() {
                
                @Override
                public void internalFrameOpened(InternalFrameEvent ife) {
                }
                
                // The button is removed as soon as the frame starts closing, so the status bar
                // lists only the forms still open.
                @Override
                public void internalFrameClosing(InternalFrameEvent ife) {
                    radioPanel.remove(radio);
                    radioPanel.updateUI();
                }
                
                @Override
                public void internalFrameClosed(InternalFrameEvent ife) {
                }
                
                @Override
                public void internalFrameIconified(InternalFrameEvent ife) {
                }
                
                @Override
                public void internalFrameDeiconified(InternalFrameEvent ife) {
                }
                
                // Keeps the status bar in step when the user activates a frame by clicking it
                // directly.
                @Override
                public void internalFrameActivated(InternalFrameEvent ife) {
                    radio.setSelected(true);
                }
                
                @Override
                public void internalFrameDeactivated(InternalFrameEvent ife) {
                }
            });
        } catch (NoSuchMethodException e) {
            // Each reflection failure is shown to the user as a message dialog; no form or radio
            // button is added.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Enables or disables every top-level menu. When enabling, it also sets each numbered entry
     * from the current user's rights; when disabling, it leaves the entries as they are.
     */
    public final void setMenuEnabled(boolean val) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }
        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus, skin radio items and the always-available actions are skipped. Those
                // actions are matched by substring of the numbered command, for example "[3]
                // Exit", so they stay enabled for every user.
                if (menuItems.get(i) instanceof JMenu || menuItems.get(i) instanceof JRadioButtonMenuItem
                        || menuItems.get(i).getActionCommand().contains("Logout")
                        || menuItems.get(i).getActionCommand().contains("Exit")
                        || menuItems.get(i).getActionCommand().contains("Change Password")
                        || menuItems.get(i).getActionCommand().contains("About")
                        || menuItems.get(i).getActionCommand().contains("Website")
                        || menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    continue;
                }
                // The right's name is the entry text without its four-character prefix plus " -
                // View". Example: "[1] Item" checks "Item - View".
                if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                    menuItems.get(i).setEnabled(true);
                } else {
                    menuItems.get(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows a user name and password dialog and repeats until the login succeeds or the user
     * cancels, in which case the program exits.
     */
    private void login() {
        final JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Enter User Name: "), userField,
                    new JLabel("Enter Password: "), passwordField},
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Login");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            // The user name typed is used directly as the User primary key. No match shows
            // "Invalid User." and reopens the dialog by calling login again.
            User u = entityManager.find(User.class, userField.getText());
            if (u == null) {
                javax.swing.JOptionPane.showMessageDialog(this, "Invalid User.");
                login();
            } else {
                // Reloads the user from the database so that status and password changed elsewhere
                // since it was cached in the shared context are seen.
                entityManager.refresh(u);
                String correctPassword = u.getPassword();
                // Only status 'A' may log in; any other status is refused before the password is
                // checked.
                if (u.getStatus() != 'A') {
                    javax.swing.JOptionPane.showMessageDialog(this, "Unauthorized User.");
                    login();
                } else if (!(correctPassword.equals(new String(passwordField.getPassword())))) {
                    javax.swing.JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                } else {
                    // On success the user becomes the current LoginInfo user, the menus are
                    // enabled from that user's rights, and the status bar shows the user's code
                    // and toString.
                    LoginInfo.setUser(u, entityManager);
                    setMenuEnabled(true);
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                }
            }
        } else {
            // Cancel or closing the dialog exits the program, so the constructor never continues
            // without a user.
            exitMenuItem.doClick();
        }
    }

    /**
     * Changes the logged-in user's password after checking the old one, a minimum length of 6, and
     * that the new password was typed the same twice.
     */
    private void changePassword() {
        final JPasswordField oldPasswordField = new JPasswordField();
        final JPasswordField newPasswordField = new JPasswordField();
        final JPasswordField verifyPasswordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Enter Old Password: "), oldPasswordField,
                    new JLabel("Enter New Password: "), newPasswordField,
                    new JLabel("Verify New Password: "), verifyPasswordField},
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Password:");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        oldPasswordField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            // merge returns the managed copy of the session user in the shared context. Changes
            // made to it inside the transaction are written when the transaction commits.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(oldPasswordField.getPassword());
            if (u.getPassword().equals(oldPassword)) {
                String newPassword1 = new String(newPasswordField.getPassword());
                // Six characters is the minimum: "abcdef" passes and "abcde" is rejected with the
                // message built by msgStringMustBeAtLeast.
                if (newPassword1.length() >= 6) {
                    String newPassword2 = new String(verifyPasswordField.getPassword());
                    if (newPassword1.equals(newPassword2)) {
                        // The update call, the new password and the refreshed LoginInfo user are
                        // all set inside one transaction and saved together on commit.
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        LoginInfo.setUser(u, entityManager);
                        entityManager.getTransaction().commit();
                        javax.swing.JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                } else {
                    javax.swing.JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                }
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }
    }

    /**
     * Builds a read-only About dialog from icons and labels, including the program title, its
     * version and the website, and shows it.
     */
    private void showAbout() {
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        Icon iconCompany = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel(iconCompany),
                    new JLabel("Sample Client Co."),
                    new JLabel(title),
                    new JLabel("Version " + version),
                    new JLabel(website),
                    new JLabel(" "),
                    new JLabel(iconVade),
                    new JLabel(" "),
                    new JLabel("Sample Software Co."),
                    new JLabel("555 0101 (Office 1)"),
                    new JLabel("555 0102 (Office 2)"),
                    new JLabel("support@vendor.example")});

        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }
}

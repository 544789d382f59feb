/*
 * Starts the main window through the support launcher, feeding it queued login and password
 * answers. It checks login refusal messages, menu enabling by group rights, logout, password
 * change, a report's year prompt, and startup work on the version and due prices. The class
 * inserts three test users and a one-right group before the tests and deletes them after. Each
 * test ends by clearing dialog messages and the queued logins and passwords, so a leftover answer
 * cannot be consumed by the next test. Menu items are found by their text after the shortcut
 * prefix, and the status line is the first label containing " - ".
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Main.logins;
import static support.Main.menuItems;
import static support.Main.passwords;
import static support.Main.start;

import java.awt.Component;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

class MainMDITest {

    @BeforeAll
    static void users() {
        // Removing first clears rows left by a run that stopped early.
        removeUsers();
        Db.exec("INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate) VALUES ('T4-GRP', 'T4 BANK ONLY', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate) VALUES ('T4-GRP', 'Bank - View', 'A', 'admin', NOW())");
        String user = "INSERT INTO user (UserCode, Password, LastName, FirstName, GroupCode, AreaCode, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'TEST', 'T4', ?, '01', ?, 'admin', NOW())";
        // T4-OFF is inactive ('I') in the ADMIN group, T4-BANK is active in the group holding only
        // 'Bank - View', and T4-PW exists for the password test.
        Db.exec(user, "T4-OFF", "secret1", "ADMIN", "I");
        Db.exec(user, "T4-BANK", "secret1", "T4-GRP", "A");
        Db.exec(user, "T4-PW", "oldpass1", "ADMIN", "A");
    }

    @AfterAll
    static void removeUsers() {
        Db.exec("DELETE FROM user WHERE UserCode LIKE 'T4-%'");
        Db.exec("DELETE FROM usergroupaccess WHERE GroupCode = 'T4-GRP'");
        Db.exec("DELETE FROM usergroup WHERE GroupCode = 'T4-GRP'");
    }

    @AfterEach
    void reset() {
        Dialogs.reset();
        logins.clear();
        passwords.clear();
    }

    private static JMenuItem item(MainMDI main, String text) {
        // Matching on "] " plus the text keeps "Item" from also matching "Item Group".
        return menuItems(main).stream().filter(i -> i.getText().endsWith("] " + text)).findFirst().get();
    }

    private static String status(MainMDI main) {
        return labels(main.getContentPane()).stream().filter(t -> t.contains(" - ")).findFirst().get();
    }

    private static List<String> labels(java.awt.Container c) {
        List<String> texts = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                texts.add(((JLabel) child).getText());
            } else if (child instanceof java.awt.Container) {
                texts.addAll(labels((java.awt.Container) child));
            }
        }
        return texts;
    }

    @Test
    void loginRefusesBadUsersAndEnablesTheMenusOfTheGroup() throws Exception {
        // Credentials are taken in pairs until one succeeds: the unknown user, the wrong admin
        // password and the inactive user are refused in that order, and T4-BANK gets in.
        MainMDI main = start("nobody", "x", "admin", "wrong", "T4-OFF", "secret1", "T4-BANK", "secret1");
        assertEquals(Arrays.asList("Invalid User.", "Invalid Password.", "Unauthorized User."), Dialogs.messages);
        assertEquals("T4-BANK - T4 TEST", status(main));
        for (JMenuItem i : menuItems(main)) {
            // Among these menus, only Bank may be enabled for T4-BANK.
            if (i.getText().matches("\\[\\d\\] (Item|Item Group|Bank|Counter|Inventory|Receiving)")) {
                assertEquals(i.getText().endsWith("Bank"), i.isEnabled(), i.getText());
            }
        }
        assertTrue(item(main, "Logout").isEnabled());

        // Logout consumes this queued admin pair to log in again, after which the admin menus are
        // enabled.
        logins.add(new String[]{"admin", "admin1"});
        SwingUtilities.invokeAndWait(() -> item(main, "Logout").doClick());
        assertEquals("admin - System Administrator", status(main));
        assertTrue(item(main, "Item").isEnabled() && item(main, "Counter").isEnabled());
        SwingUtilities.invokeAndWait(main::dispose);
    }

    @Test
    void changePasswordChecksTheOldAndTheNewPassword() throws Exception {
        MainMDI main = start("T4-PW", "oldpass1");
        // Each Change Password click consumes one queued triple of old, new and confirmation:
        // wrong old password, too short, mismatch, then success.
        passwords.add(new String[]{"wrong", "newpass1", "newpass1"});
        passwords.add(new String[]{"oldpass1", "short", "short"});
        passwords.add(new String[]{"oldpass1", "newpass1", "newpass2"});
        passwords.add(new String[]{"oldpass1", "newpass1", "newpass1"});
        for (int i = 0; i < 4; i++) {
            SwingUtilities.invokeAndWait(() -> item(main, "Change Password").doClick());
        }
        assertEquals(Arrays.asList("Invalid Password.", "New Password must be at least 6 characters.",
                "Passwords did not match.", "Password successfully changed."), Dialogs.messages);
        assertEquals("newpass1", Db.single("SELECT Password FROM user WHERE UserCode = 'T4-PW'"));

        Dialogs.messages.clear();
        // After logout the old password must fail and the new one succeed.
        logins.add(new String[]{"T4-PW", "oldpass1"});
        logins.add(new String[]{"T4-PW", "newpass1"});
        SwingUtilities.invokeAndWait(() -> item(main, "Logout").doClick());
        assertEquals(Arrays.asList("Invalid Password."), Dialogs.messages);
        assertEquals("T4-PW - T4 TEST", status(main));
        SwingUtilities.invokeAndWait(main::dispose);
    }

    @Test
    void monthlyItemSalesWithoutAYearAsksForIt() throws Exception {
        MainMDI main = start("admin", "admin1");
        SwingUtilities.invokeAndWait(() -> item(main, "Monthly Item Sales").doClick());
        assertTrue(Dialogs.messages.contains("Year is required."), Dialogs.messages.toString());
        SwingUtilities.invokeAndWait(main::dispose);
    }

    @Test
    void startRecordsTheVersionAppliesDuePricesAndRefusesANewerDatabase() throws Exception {
        // With the system table empty, startup is expected to record version "1.00".
        Db.exec("DELETE FROM system");
        Db.exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, CreatedID, CreatedDate) VALUES ('T4-GRP', 'T4', 'admin', NOW())");
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, type, ItemGroupCode, BuyUnit, UseUnit, SellingPrice, CreatedID, CreatedDate) "
                + "VALUES ('T4-ITEM', 'T4', 'G', 'T4-GRP', 'PC', 'PC', 10, 'admin', NOW())");
        // One price is due today and one tomorrow; startup should apply only today's 12 and leave
        // the 15 pending.
        Db.exec("INSERT INTO itemprice (ItemCode, EffectivityDate, Price, Status, CreatedID, CreatedDate) VALUES "
                + "('T4-ITEM', CURDATE(), 12, 'N', 'admin', NOW()), ('T4-ITEM', CURDATE() + INTERVAL 1 DAY, 15, 'N', 'admin', NOW())");
        try {
            MainMDI main = start("admin", "admin1");
            SwingUtilities.invokeAndWait(main::dispose);
            assertEquals("1.00", Db.single("SELECT Version FROM system"));
            assertEquals(12d, ((Number) Db.single("SELECT SellingPrice FROM item WHERE ItemCode = 'T4-ITEM'")).doubleValue());
            assertEquals("A", Db.single("SELECT Status FROM itemprice WHERE ItemCode = 'T4-ITEM' AND Price = 12"));
            assertEquals("N", Db.single("SELECT Status FROM itemprice WHERE ItemCode = 'T4-ITEM' AND Price = 15"));

            Db.exec("UPDATE system SET Version = '1.01'");
            // The cache is evicted so the next start reads the changed version rather than a
            // cached one.
            Db.em().getEntityManagerFactory().getCache().evictAll();
            SecurityManager previous = System.getSecurityManager();
            // This SecurityManager turns a Runtime.exit call into a SecurityException carrying the
            // status and allows every other permission, so the refused startup can be observed
            // without ending the JVM.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int status) {
                    for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                        if (frame.getClassName().equals("java.lang.Runtime") && frame.getMethodName().equals("exit")) {
                            throw new SecurityException("exit " + status);
                        }
                    }
                }

                @Override
                public void checkPermission(Permission perm) {
                }
            });
            try {
                // Start with no credentials is expected to stop at the version check, and the exit
                // with status 0 arrives as the cause of the thrown exception.
                Exception e = assertThrows(Exception.class, () -> start());
                assertTrue(String.valueOf(e.getCause()).contains("exit 0"), String.valueOf(e));
            } finally {
                // The previous manager is restored even if the assertion fails.
                System.setSecurityManager(previous);
            }
            assertTrue(Dialogs.messages.get(0).startsWith("Current installed version is 1.00. Newer version is required"), Dialogs.messages.toString());
        } finally {
            // The version and cache are restored first so later starts are not refused.
            Db.exec("UPDATE system SET Version = '1.00'");
            Db.em().getEntityManagerFactory().getCache().evictAll();
            Db.exec("DELETE FROM itemprice WHERE ItemCode = 'T4-ITEM'");
            Db.exec("DELETE FROM item WHERE ItemCode = 'T4-ITEM'");
            Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode = 'T4-GRP'");
        }
    }
}

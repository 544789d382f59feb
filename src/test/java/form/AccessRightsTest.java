/*
 * Drives the Access Group and User Account screens end to end. It creates a group with one view
 * right, creates a user in that group, logs that user in and checks which menus are enabled. It
 * then swaps the group's rights and checks that the next login shows the new set. Finally it sets
 * the user inactive and checks that login is refused. Rows keyed 'M-USER' and 'M-GRP' are removed
 * before and after the class, and admin logs in again afterwards because each test login changes
 * the current user.
 */
package form;

import static form.MasterScreens.click;
import static form.MasterScreens.edt;
import static form.MasterScreens.entity;
import static form.MasterScreens.open;
import static form.MasterScreens.select;
import static org.junit.jupiter.api.Assertions.assertEquals;

import common.LoginInfo;

import entity.User;
import entity.Usergroup;

import form.master.UserMaster;
import form.master.UsergroupMaster;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;
import support.Main;

/** A user made in User Account logs in with the rights its Access Group grants, until it is set inactive. */
class AccessRightsTest {

    @BeforeAll
    static void setUp() {
        // Cleaning first removes rows left by a run that stopped before its own cleanup.
        cleanUp();
        Db.loginAdmin();
    }

    @AfterAll
    static void cleanUp() {
        Db.exec("DELETE FROM user WHERE UserCode = 'M-USER'");
        Db.exec("DELETE FROM usergroupaccess WHERE GroupCode = 'M-GRP'");
        Db.exec("DELETE FROM usergroup WHERE GroupCode = 'M-GRP'");
        Dialogs.reset();
        Db.loginAdmin();
    }

    @Test
    void aGroupsViewRightsEnableTheMenusOfItsMembersAtTheirNextLogin() throws Exception {
        BaseForm groups = open(UsergroupMaster::new, "Access Group");
        click(groups, "addButton");
        edt(() -> {
            Dialogs.find(groups, JTextField.class, "groupCodeField").setText("M-GRP");
            Dialogs.find(groups, JTextField.class, "groupDescField").setText("M-BANK CLERKS");
        });
        move(groups, "excludeList", "includeButton", "Bank - View");
        click(groups, "saveButton");
        // An empty message list means the save raised no validation dialog.
        assertEquals("[]", Dialogs.messages.toString());
        assertEquals(1L, Db.single("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = 'M-GRP' AND AccessCode = 'Bank - View' AND Status = 'A'"));

        BaseForm users = open(UserMaster::new, "User Account");
        click(users, "addButton");
        User user = (User) entity(users);
        edt(() -> {
            Dialogs.find(users, JTextField.class, "userCodeField").setText("M-USER");
            Dialogs.find(users, JTextField.class, "passwordField").setText("m-pass1");
            user.setGroupCode(users.getBaseEntityManager().find(Usergroup.class, "M-GRP")); // as its group lookup does
        });
        click(users, "saveButton");
        assertEquals("M-GRP", Db.single("SELECT GroupCode FROM user WHERE UserCode = 'M-USER'"));

        // Each login builds a new main window, so each one is disposed once its menus have been
        // read.
        MainMDI main = login("M-USER", "m-pass1");
        assertEquals("[Bank]", enabledMenus(main).toString());
        main.dispose();

        // The group and user forms opened earlier stay open and are reused for these edits.
        select(groups, "M-GRP");
        click(groups, "editButton");
        move(groups, "includeList", "excludeButton", "Bank - View");
        move(groups, "excludeList", "includeButton", "Item - View");
        move(groups, "excludeList", "includeButton", "Supplier - View");
        click(groups, "saveButton");
        main = login("M-USER", "m-pass1");
        assertEquals("[Item, Supplier]", enabledMenus(main).toString());
        main.dispose();

        select(users, "M-USER");
        click(users, "editButton");
        edt(() -> Dialogs.find(users, JComboBox.class, "statusField").setSelectedItem("Inactive"));
        click(users, "saveButton");
        // The inactive user is refused, then the admin pair lets start finish, which is why the
        // current user afterwards is admin.
        main = login("M-USER", "m-pass1", "admin", "admin1");
        assertEquals("Unauthorized User.", Dialogs.messages.get(0));
        assertEquals("admin", LoginInfo.getUser().getUserCode());
        main.dispose();
    }

    /** Selects the access code in one list of the group panel and presses the button that moves it. */
    private static void move(BaseForm form, String list, String button, String accessCode) {
        edt(() -> Dialogs.find(form, JList.class, list).setSelectedValue(accessCode, false));
        click(form, button);
    }

    private static MainMDI login(String... credentials) throws Exception {
        Dialogs.reset();
        MainMDI main = Main.start(credentials);
        Dialogs.handle(null);
        return main;
    }

    /** The texts (shortcut prefix removed) of the enabled menu items that MainMDI enables by rights. */
    private static List<String> enabledMenus(MainMDI main) {
        List<String> enabled = new ArrayList<>();
        for (JMenuItem item : Main.menuItems(main)) {
            if (!(item instanceof javax.swing.JRadioButtonMenuItem) && item.isEnabled()) {
                // Menu texts carry a four-character shortcut prefix, so "[3] Bank" becomes "Bank".
                enabled.add(item.getText().substring(4));
            }
        }
        // General items such as Logout and About are dropped, so the list holds only the menus
        // compared against the group's rights.
        enabled.removeIf(t -> t.matches("Logout|Exit|Change Password|About|Website|Always on Top"));
        return enabled;
    }
}

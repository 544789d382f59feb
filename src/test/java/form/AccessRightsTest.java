package form;

import static form.MasterScreens.click;
import static form.MasterScreens.edt;
import static form.MasterScreens.entity;
import static form.MasterScreens.find;
import static form.MasterScreens.open;
import static form.MasterScreens.select;
import static org.junit.jupiter.api.Assertions.assertEquals;

import common.LoginInfo;

import entity.User;
import entity.Usergroup;

import form.master.UserMaster;
import form.master.UsergroupMaster;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

/** A user made in User Account logs in with the rights its Access Group grants, until it is set inactive. */
class AccessRightsTest {

    private static final Deque<String[]> logins = new ConcurrentLinkedDeque<>();

    @BeforeAll
    static void setUp() {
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
            find(groups, "groupCodeField", JTextField.class).setText("M-GRP");
            find(groups, "groupDescField", JTextField.class).setText("M-BANK CLERKS");
        });
        move(groups, "excludeList", "includeButton", "Bank - View");
        click(groups, "saveButton");
        assertEquals("[]", Dialogs.messages.toString());
        assertEquals(1L, Db.single("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = 'M-GRP' AND AccessCode = 'Bank - View' AND Status = 'A'"));

        BaseForm users = open(UserMaster::new, "User Account");
        click(users, "addButton");
        User user = (User) entity(users);
        edt(() -> {
            find(users, "userCodeField", JTextField.class).setText("M-USER");
            find(users, "passwordField", JTextField.class).setText("m-pass1");
            user.setGroupCode(users.getBaseEntityManager().find(Usergroup.class, "M-GRP")); // as its group lookup does
        });
        click(users, "saveButton");
        assertEquals("M-GRP", Db.single("SELECT GroupCode FROM user WHERE UserCode = 'M-USER'"));

        MainMDI main = login("M-USER", "m-pass1");
        assertEquals("[Bank]", enabledMenus(main).toString());
        main.dispose();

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
        edt(() -> find(users, "statusField", JComboBox.class).setSelectedItem("Inactive"));
        click(users, "saveButton");
        main = login("M-USER", "m-pass1", "admin", "admin1");
        assertEquals("Unauthorized User.", Dialogs.messages.get(0));
        assertEquals("admin", LoginInfo.getUser().getUserCode());
        main.dispose();
    }

    /** Selects the access code in one list of the group panel and presses the button that moves it. */
    private static void move(BaseForm form, String list, String button, String accessCode) {
        edt(() -> find(form, list, JList.class).setSelectedValue(accessCode, false));
        click(form, button);
    }

    private static MainMDI login(String... credentials) throws Exception {
        Dialogs.reset();
        for (int i = 0; i < credentials.length; i += 2) {
            logins.add(new String[]{credentials[i], credentials[i + 1]});
        }
        Dialogs.handle(AccessRightsTest::answerLogin);
        MainMDI[] main = new MainMDI[1];
        edt(() -> main[0] = new MainMDI());
        Dialogs.handle(null);
        return main[0];
    }

    private static boolean answerLogin(JDialog d) {
        JOptionPane pane = Dialogs.find(d, JOptionPane.class);
        if (pane == null || !"Login".equals(d.getTitle())) {
            return false;
        }
        String[] credentials = logins.poll();
        List<JTextField> fields = new ArrayList<>();
        for (Object o : (Object[]) pane.getMessage()) {
            if (o instanceof JTextField) {
                fields.add((JTextField) o);
            }
        }
        fields.get(0).setText(credentials[0]);
        fields.get(1).setText(credentials[1]);
        pane.setValue(JOptionPane.OK_OPTION);
        return true;
    }

    /** The texts (shortcut prefix removed) of the enabled menu items that MainMDI enables by rights. */
    private static List<String> enabledMenus(MainMDI main) {
        List<String> enabled = new ArrayList<>();
        for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
            collect(main.getJMenuBar().getMenu(i), enabled);
        }
        enabled.removeIf(t -> t.matches("Logout|Exit|Change Password|About|Website|Always on Top"));
        return enabled;
    }

    private static void collect(JMenu menu, List<String> enabled) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                collect((JMenu) c, enabled);
            } else if (c instanceof JMenuItem && !(c instanceof javax.swing.JRadioButtonMenuItem) && c.isEnabled()) {
                enabled.add(((JMenuItem) c).getText().substring(4));
            }
        }
    }
}

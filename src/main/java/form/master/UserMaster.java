/*
 * Lists users whose code or last name matches the filter, sorted by code, showing first and last
 * name together, and edits them in a UserPanel.
 */
package form.master;

import entity.User;

import panel.UserPanel;

public class UserMaster extends BaseMaster {

    public UserMaster() {
        super(User.class, "SELECT u FROM User u WHERE u.userCode LIKE :filter OR u.lastName LIKE :filter ORDER BY u.userCode", "${userCode}", "${firstName} ${lastName}");
        setBasePanel(new UserPanel());
    }
}

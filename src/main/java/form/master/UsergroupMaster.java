/*
 * Master screen for user groups: the filter matches code or description, results sort by code, and
 * editing uses UsergroupPanel.
 */
package form.master;

import entity.Usergroup;

import panel.UsergroupPanel;

public class UsergroupMaster extends BaseMaster {

    public UsergroupMaster() {
        super(Usergroup.class, "SELECT u FROM Usergroup u WHERE u.groupCode LIKE :filter OR u.groupDesc LIKE :filter ORDER BY u.groupCode", "${groupCode}", "${groupDesc}");
        setBasePanel(new UsergroupPanel());
    }
}

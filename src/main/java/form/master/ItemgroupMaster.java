/*
 * Lists item groups whose code or description matches the filter, sorted by description, and edits
 * them in an ItemgroupPanel.
 */
package form.master;

import entity.Itemgroup;

import panel.ItemgroupPanel;

public class ItemgroupMaster extends BaseMaster {

    public ItemgroupMaster() {
        super(Itemgroup.class, "SELECT i FROM Itemgroup i WHERE i.itemGroupCode LIKE :filter OR i.itemGroupDesc LIKE :filter ORDER BY i.itemGroupDesc", "${itemGroupCode}", "${itemGroupDesc}");
        setBasePanel(new ItemgroupPanel());
    }
}

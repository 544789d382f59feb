/*
 * Area master screen: lists areas whose code or description matches the filter, sorted by code,
 * and edits them in an area panel.
 */
package form.master;

import entity.Area;

import panel.AreaPanel;

public class AreaMaster extends BaseMaster {

    public AreaMaster() {
        super(Area.class, "SELECT a FROM Area a WHERE a.areaCode LIKE :filter OR a.areaDesc LIKE :filter ORDER BY a.areaCode", "${areaCode}", "${areaDesc}");
        setBasePanel(new AreaPanel());
    }
}

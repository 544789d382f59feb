/*
 * Lists sites whose code or name matches the filter, sorted by code, and edits them in a
 * SitePanel.
 */
package form.master;

import entity.Site;

import panel.SitePanel;

public class SiteMaster extends BaseMaster {

    public SiteMaster() {
        super(Site.class, "SELECT s FROM Site s WHERE s.siteCode LIKE :filter OR s.siteName LIKE :filter ORDER BY s.siteCode", "${siteCode}", "${siteName}");
        setBasePanel(new SitePanel());
    }
}

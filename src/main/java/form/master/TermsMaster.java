/*
 * Lists payment terms whose code or description matches the filter, sorted by code, and edits them
 * in a TermsPanel.
 */
package form.master;

import entity.Terms;

import panel.TermsPanel;

public class TermsMaster extends BaseMaster {

    public TermsMaster() {
        super(Terms.class, "SELECT t FROM Terms t WHERE t.termCode LIKE :filter OR t.termDesc LIKE :filter ORDER BY t.termCode", "${termCode}", "${termDesc}");
        setBasePanel(new TermsPanel());
    }
}

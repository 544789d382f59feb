/*
 * Lists salesmen whose code or name matches the filter, sorted by name, and edits the selected one
 * in a SalesmanPanel.
 */
package form.master;

import entity.Salesman;

import panel.SalesmanPanel;

public class SalesmanMaster extends BaseMaster {

    public SalesmanMaster() {
        super(Salesman.class, "SELECT s FROM Salesman s WHERE s.salesManCode LIKE :filter OR s.salesManName LIKE :filter ORDER BY s.salesManName", "${salesManCode}", "${salesManName}");
        setBasePanel(new SalesmanPanel());
    }
}

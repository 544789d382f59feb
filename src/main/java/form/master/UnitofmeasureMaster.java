/*
 * Lists units of measure whose code or description matches the filter, sorted by description, and
 * edits the selected one in a UnitofmeasurePanel.
 */
package form.master;

import entity.Unitofmeasure;

import panel.UnitofmeasurePanel;

public class UnitofmeasureMaster extends BaseMaster {

    public UnitofmeasureMaster() {
        super(Unitofmeasure.class, "SELECT u FROM Unitofmeasure u WHERE u.unitOfMeasureCode LIKE :filter OR u.unitOfMeasureDesc LIKE :filter ORDER BY u.unitOfMeasureDesc", "${unitOfMeasureCode}", "${unitOfMeasureDesc}");
        setBasePanel(new UnitofmeasurePanel());
    }
}

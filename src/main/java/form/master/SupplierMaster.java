/*
 * Lists suppliers whose code or name matches the filter, sorted by name, and edits them in a
 * SupplierPanel. When a supplier is added, customSave gives it a code generated from the Series
 * found under the key "S".
 */
package form.master;

import entity.Series;
import entity.Supplier;

import panel.SupplierPanel;

public class SupplierMaster extends BaseMaster {

    public SupplierMaster() {
        super(Supplier.class, "SELECT s FROM Supplier s WHERE s.supplierCode LIKE :filter OR s.supplierName LIKE :filter ORDER BY s.supplierName", "${supplierCode}", "${supplierName}");
        setBasePanel(new SupplierPanel());
    }

    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            ((Supplier) fetchEntityFromList()).setSupplierCode(generateCode(getBaseEntityManager().find(Series.class, "S")));
        }
    }
}

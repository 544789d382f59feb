/*
 * Lists transaction types whose code or description matches the filter, sorted by code, and edits
 * the selected one in a TransactiontypePanel.
 */
package form.master;

import entity.Transactiontype;

import panel.TransactiontypePanel;

public class TransactionTypeMaster extends BaseMaster {

    public TransactionTypeMaster() {
        super(Transactiontype.class, "SELECT t FROM Transactiontype t WHERE t.typeCode LIKE :filter OR t.typeDesc LIKE :filter ORDER BY t.typeCode", "${typeCode}", "${typeDesc}");
        setBasePanel(new TransactiontypePanel());
    }
}

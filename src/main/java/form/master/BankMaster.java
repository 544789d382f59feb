/*
 * Bank master screen: filters banks by code or name, sorted by name, and gives each newly added
 * bank a code from series "B" when it is saved.
 */
package form.master;

import entity.Bank;
import entity.Series;

import panel.BankPanel;

public class BankMaster extends BaseMaster {

    public BankMaster() {
        super(Bank.class, "SELECT b FROM Bank b WHERE b.bankCode LIKE :filter OR b.bankName LIKE :filter ORDER BY b.bankName", "${bankCode}", "${bankName}");
        setBasePanel(new BankPanel());
    }

    @Override
    protected void customSave() {
        // Only a record being added gets a generated code; an edited bank keeps the code it
        // already has.
        if (formState == FormState.ADD) {
            ((Bank) fetchEntityFromList()).setBankCode(generateCode(getBaseEntityManager().find(Series.class, "B")));
        }
    }
}

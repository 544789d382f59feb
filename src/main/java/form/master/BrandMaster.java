/*
 * Brand master screen: filters brands by name only, sorted by code, and reloads the data kept at
 * login after each save that completes.
 */
package form.master;

import common.LoginInfo;

import entity.Brand;

import java.awt.event.ActionEvent;

import panel.BrandPanel;

public class BrandMaster extends BaseMaster {

    public BrandMaster() {
        super(Brand.class, "SELECT b FROM Brand b WHERE b.brandName LIKE :filter ORDER BY b.brandCode", "${brandCode}", "${brandName}");
        setBasePanel(new BrandPanel());
    }

    @Override
    protected void performSave(ActionEvent evt) {
        super.performSave(evt);
        // The check comes after super.performSave, so the data is reloaded only when the save has
        // left the form in NORMAL state.
        if (formState == FormState.NORMAL) {
            // the brand combos and Item.getSaveError read the brand list loaded at login
            LoginInfo.setUser(LoginInfo.getUser(), getBaseEntityManager());
        }
    }
}

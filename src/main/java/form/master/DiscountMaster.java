package form.master;

import entity.Discount;

import java.awt.event.ActionEvent;

import panel.DiscountPanel;

public class DiscountMaster extends BaseMaster {

    public DiscountMaster() {
        super(Discount.class, "SELECT d FROM Discount d WHERE d.discountDesc LIKE :filter ORDER BY d.discountDesc", "${discountID}", "${discountDesc}");
        setBasePanel(new DiscountPanel());
    }

    @Override
    protected void performSave(ActionEvent evt) {
        Discount discount = (Discount) fetchEntityFromList();
        super.performSave(evt);
        if (discount != null && formState == FormState.NORMAL) {
            // the database numbers a new discount without a change event, so the list would not show it
            discount.firePropertyChange("discountID", null, discount.getDiscountID());
        }
    }
}

/*
 * Translates between a stored integer code of 0, 1 or 2 and its display label through a two-way
 * map. convertForward gives the label and convertReverse gives the code. getModel lists the three
 * labels in code order for a combo box.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Itemgroup.inventory: 0 not stocked, 1 stocked but left out of the Inventory report, 2 stocked.
 */
public class InventoryConverter extends BaseConverter {

    /**
     * Holds the three codes as Integer keys and the labels as values. Because the map works both
     * ways, getKey finds the code for a label.
     */
    BidiMap map;

    public InventoryConverter() {
        map = new DualHashBidiMap();
        map.put(0, "Non-Inventory");
        map.put(1, "Inventory (No Report)");
        map.put(2, "Inventory");
    }

    @Override
    public Object convertForward(Object arg) {
        // Blank input, text that is not an integer, or an integer with no label gives null. An
        // input of " 2 " is trimmed and yields Inventory.
        if (arg==null || arg.toString().trim().isEmpty())
            return null;
        Object result;
        try {
            result = map.get(Integer.valueOf(arg.toString().trim()));
        } catch (NumberFormatException ex) {
            return null;
        }
        if (result==null)
            return null;
        return result.toString();
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg==null)
            return null;
        // A label that is not in the map yields null from getKey.
        return map.getKey(arg.toString());
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int i = 0; i <= 2; i++){
            model.addElement(map.get(i).toString());
        }
        return model;
    }

}

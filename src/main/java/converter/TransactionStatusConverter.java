/*
 * Maps the three transaction status codes 'A', 'C' and 'N' to their labels and back, and lists the
 * labels for a combo box. Null or blank codes and unknown codes or labels give null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class TransactionStatusConverter extends BaseConverter {

    BidiMap map;

    public TransactionStatusConverter() {
        map = new DualHashBidiMap();
        map.put('A', "Approved");
        map.put('C', "Cancelled");
        map.put('N', "New");
       
    }

   

    @Override
    public Object convertForward(Object arg) {
        if (arg==null || arg.toString().trim().isEmpty())
            return null;
        // The char from charAt(0) is boxed to Character to match the keys put in the constructor;
        // "N" and "New" both look up 'N'.
        Object result = map.get(arg.toString().charAt(0));
        if (result==null)
            return null;
        return result.toString();
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg==null)
            return null;
        Object result = map.getKey(arg.toString());
        if (result==null)
            return null;
        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Items come out in the map's hash order, not the order they were put.
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++){
            model.addElement(values[i].toString());
        }
        return model;
    }

}

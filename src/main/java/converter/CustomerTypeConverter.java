/*
 * Translates between one-character brand codes and brand names for a combo box, using the brand
 * list from LoginInfo. The constructor copies that list once into a two-way map that both
 * conversion methods read, while getModel reads the list afresh on each call, so the choices shown
 * and the map can differ if the list changes after construction.
 */
package converter;

import common.LoginInfo;

import entity.Brand;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class CustomerTypeConverter extends BaseConverter {

    BidiMap map;

    public CustomerTypeConverter() {
        map = new DualHashBidiMap();
        if (LoginInfo.getBrandList()!=null){
            for (Brand brand :LoginInfo.getBrandList()){
                map.put(brand.getBrandCode(), brand.getBrandName());
            }
        }
    }

  

    @Override
    public Object convertForward(Object arg) {
        if (arg==null || arg.toString().trim().isEmpty())
            return "";
        // charAt(0) boxes to a Character, the same key type Brand.getBrandCode supplies; "K12"
        // looks up 'K'.
        Object result = map.get(arg.toString().charAt(0));
        if (result==null)
            return "";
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
        if (LoginInfo.getBrandList()!=null){
            for (Brand brand : LoginInfo.getBrandList()){
                model.addElement(brand.getBrandName());
            }
        }
        return model;
    }

}

package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * A binding converter that also supplies the combo box model of its labels.
 */
public abstract class BaseConverter extends Converter {

    public abstract ComboBoxModel getModel();

}

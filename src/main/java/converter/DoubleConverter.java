package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Binds a double property to a formatted field whose value may be any Number.
 */
public class DoubleConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        if (arg instanceof Number)
            return ((Number) arg).doubleValue();
        return null;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg instanceof Number)
            return ((Number) arg).doubleValue();
        return null;
    }

}

package converter;

import java.sql.Time;
import java.util.Date;

import org.jdesktop.beansbinding.Converter;

/**
 * Binds a java.sql.Time property to a field edited as a java.util.Date.
 */
public class TimeConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        if (arg instanceof Date)
            return new Date(((Date) arg).getTime());
        return null;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg instanceof Date)
            return new Time(((Date) arg).getTime());
        return null;
    }

}

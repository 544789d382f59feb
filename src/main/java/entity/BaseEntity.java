/*
 * Abstract base for persistent entities. It gives each one a PropertyChangeSupport for bean
 * binding, fills the created and updated audit fields from the logged-in user and the clock, and
 * supplies validation message helpers. Subclasses implement the audit getters and setters and fire
 * changes through changeSupport. create stamps creation and update stamps modification; after
 * addUpdateListener, every later change to a property outside the audit fields stamps the update
 * fields again.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

/**
 * Common base of the entities: property change support for bean binding, audit stamps and save messages.
 */
public abstract class BaseEntity {

    /**
     * Marked transient, so it is left out of Java serialization and is not treated as a persistent
     * field.
     */
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Kept so that addUpdateListener registers its listener at most once.
     */
    private transient PropertyChangeListener updateListener;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void create() {
        // Without a logged-in user, only the date is stamped.
        if (LoginInfo.getUser() != null) {
            setCreatedID(LoginInfo.getUser().getUserCode());
        }
        setCreatedDate(new Date());
    }

    public void update() {
        if (LoginInfo.getUser() != null) {
            setUpdatedID(LoginInfo.getUser().getUserCode());
        }
        setUpdatedDate(new Date());
    }

    /**
     * Stamps at once, then registers the listener a single time; later calls stamp again but never
     * add a second listener.
     */
    public void addUpdateListener() {
        update();
        if (updateListener == null) {
            updateListener = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    String name = evt.getPropertyName();
                    // Changes to the created and updated properties are ignored; otherwise the
                    // setters called by update would fire events that call update again without
                    // end. A null name, which marks an unspecified change, also stamps the update
                    // fields.
                    if (name == null || !(name.startsWith("created") || name.startsWith("updated"))) {
                        update();
                    }
                }
            };
            changeSupport.addPropertyChangeListener(updateListener);
        }
    }

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    /**
     * A null or empty list gives the no-error message. Null errors are skipped, and for entities
     * reporting errors A then B, A is returned.
     */
    public String getSaveError(List<? extends BaseEntity> list) {
        if (list != null) {
            for (BaseEntity entity : list) {
                String error = entity.getSaveError();
                if (error != null && !error.equals(msgNoError())) {
                    return error;
                }
            }
        }
        return msgNoError();
    }

    public String msgNoError() {
        return "";
    }

    public String msgValueRequired(String field) {
        return field + " is required.";
    }

    public String msgValueCannotBeLater(String field, String other) {
        return field + " cannot be later than " + other + ".";
    }

    public String msgValueCannotBeZero(String field) {
        return field + " cannot be zero.";
    }

    public String msgValueCannotBeNegative(String field) {
        return field + " cannot be negative.";
    }

    public String msgStringMustBeAtLeast(String field, String length) {
        return field + " must be at least " + length + " characters.";
    }

    /**
     * Rounds half up to two decimals using the decimal form of the double, so 2.675 gives 2.68
     * rather than the 2.67 that binary rounding produces. NaN and infinities pass through
     * unchanged, because BigDecimal cannot hold them.
     */
    protected double round2(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}

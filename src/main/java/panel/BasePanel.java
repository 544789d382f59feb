/*
 * Base for entity editor panels. Subclasses expose their entity through getEntity and setEntity
 * and register their inputs in two lists. The owning form then enables or disables those inputs by
 * calling setFormState. All panels share one lazily built EntityManagerFactory, while each panel
 * keeps its own EntityManager unless one is supplied.
 */
package panel;

import converter.BaseConverter;
import converter.StatusConverter;

import form.BaseForm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JPanel;

/**
 * The editor panel of one entity; the owning form switches its fields with setFormState.
 */
public abstract class BasePanel extends JPanel {

    /**
     * Created once, on the first demand from any panel, inside the synchronized
     * getEntityManagerFactory.
     */
    private static EntityManagerFactory entityManagerFactory;

    protected BaseConverter statusConverter = new StatusConverter();
    protected String dateFormat = "MM/dd/yyyy";

    private EntityManager baseEntityManager;
    private final List<Component> editableAlways = new ArrayList<>();
    private final List<Component> editableOnAdd = new ArrayList<>();

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    /**
     * Returns the manager given to setBaseEntityManager, or else creates one from the shared
     * factory on the first call and keeps it.
     */
    public EntityManager getBaseEntityManager() {
        if (baseEntityManager == null) {
            baseEntityManager = getEntityManagerFactory().createEntityManager();
        }
        return baseEntityManager;
    }

    private static synchronized EntityManagerFactory getEntityManagerFactory() {
        if (entityManagerFactory == null) {
            entityManagerFactory = Persistence.createEntityManagerFactory("PU");
        }
        return entityManagerFactory;
    }

    /**
     * A component already in the list is not added again.
     */
    public void addBaseEditableAlways(Component component) {
        if (!editableAlways.contains(component)) {
            editableAlways.add(component);
        }
    }

    public void addBaseEditableOnAdd(Component component) {
        if (!editableOnAdd.contains(component)) {
            editableOnAdd.add(component);
        }
    }

    /**
     * ADD enables both groups, and EDIT enables only the editableAlways group. Any other state
     * disables both groups. A component in both lists ends with the second loop's setting.
     */
    public void setFormState(BaseForm.FormState state) {
        for (Component component : editableOnAdd) {
            component.setEnabled(state == BaseForm.FormState.ADD);
        }
        for (Component component : editableAlways) {
            component.setEnabled(state == BaseForm.FormState.ADD || state == BaseForm.FormState.EDIT);
        }
    }

}

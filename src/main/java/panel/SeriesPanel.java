/*
 * Edits one Series record through code, description, last-number and status controls. All four are
 * bound to paths under the series property of an EntityContainer. getEntity and setEntity only
 * touch that container, while the bindings move values between it and the fields. Code,
 * description and status are registered with the BasePanel editable lists; the last-number field
 * is bound but left out of those lists.
 */
package panel;

import entity.Series;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class SeriesPanel extends BasePanel {

    // Variables declaration - do not modify
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Bound to series.lastNo but never passed to either registration call, unlike the other three
     * controls, so this class leaves it disabled.
     */
    private JTextField lastNoField;
    private JTextField seriesCodeField;
    private JTextField seriesDescField;
    private JComboBox statusField;
    /**
     * Gathers the four bindings so that one call to bind() at the end of initComponents starts
     * them all.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public SeriesPanel() {
        // Must precede the registration calls, since it is initComponents that creates the fields
        // they receive.
        initComponents();

        // Only the code field is registered for add mode; description and status are registered as
        // always editable.
        addBaseEditableOnAdd(seriesCodeField);

        addBaseEditableAlways(seriesDescField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns the Series held by the container, including any values the READ_WRITE bindings have
     * copied back from the controls.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getSeries();
    }

    /**
     * Casting rejects any non-Series object with ClassCastException; null is passed unchanged to
     * setSeries.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setSeries((Series) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The source object for every binding below, so it is created before any of them.
        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        seriesCodeField = new JTextField();
        jLabel2 = new JLabel();
        seriesDescField = new JTextField();
        jLabel3 = new JLabel();
        lastNoField = new JTextField();
        jLabel4 = new JLabel();
        statusField = new JComboBox<>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // All controls begin disabled, and no line in this class enables any of them again.
        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        // Links the field text to seriesCode through the container's series property, in both
        // directions.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${series.seriesCode}"), seriesCodeField,
                BeanProperty.create("text"), "seriesCodeFieldText");
        // A null seriesCode appears as an empty string.
        binding.setSourceNullValue("");
        // When the series path cannot be read, for example with no Series in the container, the
        // field is blank too.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        seriesDescField.setEnabled(false);
        seriesDescField.setName("seriesDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${series.seriesDesc}"), seriesDescField,
                BeanProperty.create("text"), "seriesDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Last No:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Right-aligns the text, which suits a numeric value shown in a text field.
        lastNoField.setHorizontalAlignment(JTextField.TRAILING);
        // Starts disabled and, unlike the other controls, is not in either registration list.
        lastNoField.setEnabled(false);
        lastNoField.setName("lastNoField"); // NOI18N

        // Bound READ_WRITE like the others, so the text and lastNo are kept in step in both
        // directions while the binding is active.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${series.lastNo}"), lastNoField,
                BeanProperty.create("text"), "lastNoFieldText");
        // A null lastNo, or an unreadable path, shows as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Uses the statusConverter's model, set before bind() so the converted status can be found
        // among the combo's items.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds the selected item to series.status, so the combo shows the current value and user
        // choices are written back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${series.status}"), statusField,
                BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // With no status, or no Series, the combo receives a null selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts in both directions between the stored status and the entry displayed in the
        // combo.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Four right-aligned labels sit beside a field column 356 pixels wide by preference,
        // stretchable up to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(seriesDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(lastNoField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Four baseline-aligned rows in the same order as the labels, with a growing bottom gap
        // that keeps them at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lastNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all four bindings together once every control is fully configured.
        bindingGroup.bind();
    }// </editor-fold>

}

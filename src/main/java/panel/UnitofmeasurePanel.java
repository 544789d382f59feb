/*
 * Shows one Unitofmeasure entity as a three-row form of code, description and status, bound
 * READ_WRITE through Beans Binding to the unitofmeasure property of an EntityContainer. getEntity
 * and setEntity read and replace that property, so every binding follows the entity the caller
 * supplies. initComponents builds the disabled inputs, their bindings and the layout, then binds
 * the group. After that the constructor passes the code field to addBaseEditableOnAdd and the
 * description and status inputs to addBaseEditableAlways.
 */
package panel;

import entity.Unitofmeasure;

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

public class UnitofmeasurePanel extends BasePanel {

    // Variables declaration - do not modify
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Raw combo filled from, and converted by, the inherited statusConverter.
     */
    private JComboBox statusField;
    private JTextField unitOfMeasureCodeField;
    private JTextField unitOfMeasureDescField;
    /**
     * Gathers the three bindings so a single bind() activates them.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public UnitofmeasurePanel() {
        // Has to precede the registration calls, which take the inputs it creates.
        initComponents();

        // Only the code field is registered through the on-add call.
        addBaseEditableOnAdd(unitOfMeasureCodeField);

        addBaseEditableAlways(unitOfMeasureDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getUnitofmeasure();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any other type; null is stored as is.
        entityContainer.setUnitofmeasure((Unitofmeasure) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Created first so each binding can be added to it as soon as it is built.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        unitOfMeasureCodeField = new JTextField();
        jLabel2 = new JLabel();
        unitOfMeasureDescField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox<>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        unitOfMeasureCodeField.setEnabled(false);
        unitOfMeasureCodeField.setName("unitOfMeasureCodeField"); // NOI18N

        // Text typed into the code field is written to unitofmeasure.unitOfMeasureCode, and the
        // field shows that property's value.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${unitofmeasure.unitOfMeasureCode}"), unitOfMeasureCodeField,
                BeanProperty.create("text"), "unitOfMeasureCodeFieldText");
        // Both a null code and an unreadable path, as when no entity is held, display as empty
        // text.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        unitOfMeasureDescField.setEnabled(false);
        unitOfMeasureDescField.setName("unitOfMeasureDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${unitofmeasure.unitOfMeasureDesc}"), unitOfMeasureDescField,
                BeanProperty.create("text"), "unitOfMeasureDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The combo's items come from statusConverter's model, and the converter on the binding
        // below maps them to the stored status.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${unitofmeasure.status}"), statusField,
                BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status is handed to the combo as null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Right-aligned labels on the left, left-aligned inputs on the right, each input
        // preferring 356 pixels and able to grow; the combo's minimum width is 0.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(unitOfMeasureCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(unitOfMeasureDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row aligns label and input on the baseline, and a flexible bottom gap takes any
        // extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unitOfMeasureCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unitOfMeasureDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Starts all three bindings, filling the inputs from the entity the container holds now.
        bindingGroup.bind();
    }// </editor-fold>

}

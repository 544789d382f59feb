/*
 * Edits a Transactiontype through a form with a type code, a description, a series code, two
 * checkboxes for receiving and withdrawal, and a status combo box. initComponents creates the
 * widgets disabled and binds each one READ_WRITE to a ${transactiontype...} path on an
 * EntityContainer. The constructor registers the type code through addBaseEditableOnAdd and every
 * other input through addBaseEditableAlways. getEntity and setEntity only read and replace the
 * Transactiontype held by that container.
 */
package panel;

import entity.Transactiontype;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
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

/**
 * Supplies the Transactiontype-specific widgets to BasePanel and uses the inherited
 * statusConverter for the status combo.
 */
public class TransactiontypePanel extends BasePanel {

    // Variables declaration - do not modify
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Bound to the boolean receiving property through the checkbox's selected state.
     */
    private JCheckBox receivingField;
    private JTextField seriesCodeField;
    /**
     * Raw JComboBox whose items and binding converter both come from statusConverter.
     */
    private JComboBox statusField;
    private JTextField typeCodeField;
    private JTextField typeDescField;
    /**
     * Bound to the boolean withdrawal property through the checkbox's selected state.
     */
    private JCheckBox withdrawalField;
    private BindingGroup bindingGroup;
    // End of variables declaration

    public TransactiontypePanel() {

        // Must run before the registrations, which need the fields it creates.
        initComponents();
        // The type code is the only field registered through addBaseEditableOnAdd; every other
        // input uses addBaseEditableAlways.
        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableAlways(typeDescField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(receivingField);
        addBaseEditableAlways(withdrawalField);
        addBaseEditableAlways(statusField);

    }

    @Override
    public Object getEntity() {
        // Returns the container's Transactiontype, including edits written back by the READ_WRITE
        // bindings.
        return this.entityContainer.getTransactiontype();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any argument that is not a Transactiontype; a
        // null argument passes the cast.
        this.entityContainer.setTransactiontype((Transactiontype) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Created before any binding so each can be added to the group and all can be activated by
        // the final bind().
        bindingGroup = new BindingGroup();

        // Must exist before the bindings, which all use it as their source.
        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        typeCodeField = new JTextField();
        jLabel2 = new JLabel();
        typeDescField = new JTextField();
        jLabel3 = new JLabel();
        seriesCodeField = new JTextField();
        receivingField = new JCheckBox();
        withdrawalField = new JCheckBox();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        typeCodeField.setEnabled(false);
        typeCodeField.setName("typeCodeField"); // NOI18N

        // Unlike the code field in the discount form, this one is READ_WRITE, so typed text is
        // written into transactiontype.typeCode.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${transactiontype.typeCode}"), typeCodeField,
                BeanProperty.create("text"), "typeCodeFieldText");
        // A null code, or a path that can't be read, is shown as null text, leaving the field
        // empty.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        typeDescField.setEnabled(false);
        typeDescField.setName("typeDescField"); // NOI18N

        // Description text is written to transactiontype.typeDesc and reloaded when the binding
        // sees that property change.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${transactiontype.typeDesc}"), typeDescField,
                BeanProperty.create("text"), "typeDescFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Series:");
        jLabel3.setName("jLabel3"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        // Series code text is written to transactiontype.seriesCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${transactiontype.seriesCode}"), seriesCodeField,
                BeanProperty.create("text"), "seriesCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        receivingField.setText("Receiving");
        receivingField.setEnabled(false);
        receivingField.setName("receivingField"); // NOI18N

        // Ticking or clearing the box writes true or false into transactiontype.receiving.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${transactiontype.receiving}"), receivingField,
                BeanProperty.create("selected"), "receivingFieldSelected");
        // The selected property is a boolean, so a null or unreadable receiving value shows as an
        // unticked box rather than passing null to the checkbox.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        withdrawalField.setText("Withdrawal");
        withdrawalField.setEnabled(false);
        withdrawalField.setName("withdrawalField"); // NOI18N

        // Same pattern as receiving, bound to transactiontype.withdrawal.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${transactiontype.withdrawal}"), withdrawalField,
                BeanProperty.create("selected"), "withdrawalFieldSelected");
        // A null or unreadable withdrawal value likewise shows as unticked.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        // The same converter supplies the combo's entries and, below, the binding's conversion.
        statusField.setModel(statusConverter.getModel());

        statusField.setEnabled(false);
        statusField.setName("statusField");

        // Choosing an entry writes the converted value into transactiontype.status;
        // statusConverter translates in both directions.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${transactiontype.status}"), statusField, BeanProperty
                .create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4");

        // Two columns with 6-pixel outer gaps: right-aligned labels, then inputs that grow from a
        // preferred width of 356.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The two checkboxes have no label; they share one row in the input column, side by side.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel2)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(typeCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                        .addComponent(typeDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                        .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(receivingField)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(withdrawalField))
                                        .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                                .addGap(6, 6, 6))
        );
        // Rows are baseline-aligned. The stretchable gap before the status row pushes the status
        // combo to the bottom when the panel is taller than needed.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(typeDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(receivingField)
                                        .addComponent(withdrawalField))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)))
        );

        // Activates all bindings at once after setup; from here the widgets follow the container's
        // current transactiontype.
        bindingGroup.bind();
    }// </editor-fold>

}

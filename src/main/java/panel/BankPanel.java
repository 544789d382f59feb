/*
 * Shows one Bank as a form of four controls (code, name, branch and status), each tied to the bank
 * held by an EntityContainer through Beans Binding auto-bindings. setEntity puts a Bank into the
 * container, and getEntity reads the container's bank back. initComponents builds the controls,
 * the bindings and the GroupLayout. It must run before the constructor registers fields with the
 * base panel, because until then the fields are null. The status combo box takes both its item
 * list and its value conversion from the inherited statusConverter.
 */
package panel;

import entity.Bank;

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

public class BankPanel extends BasePanel {

    // Variables declaration - do not modify
    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JTextField branchField;
    /**
     * Source bean for every binding in this panel; all the EL paths below start from its bank
     * property.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox statusField;
    /**
     * Collects the four bindings so one bind call at the end of initComponents can activate them
     * together.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public BankPanel() {

        // Must come first, because the registrations below pass fields that stay null until this
        // call creates them.
        initComponents();
        // bankCodeField is the one field not passed to these registrations.
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(statusField);

    }

    @Override
    public Object getEntity() {
        // The container, not this panel, holds the current bank, and the bindings read and write
        // through it.
        return this.entityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any non-null object that is not a Bank; null
        // passes the cast and goes to the container unchanged.
        this.entityContainer.setBank((Bank) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Created before any binding so each binding can be added to it as soon as it is built.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel3 = new JLabel();
        bankNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        bankCodeField = new JTextField();
        branchField = new JTextField();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        // All four controls start disabled here, and nothing in this class enables them again.
        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N

        // Two-way binding: text typed in the field is written to bank.bankName, and changes to
        // that property show in the field. The last argument names the binding within the group.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${bank.bankName}"), bankNameField,
                BeanProperty.create("text"), "bankNameFieldText");
        // When bank.bankName is null, or the path cannot be read because the container holds no
        // bank, the field receives null, which a JTextField shows as empty text.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N

        // Same two-way pattern as the name field, here for bank.bankCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${bank.bankCode}"), bankCodeField,
                BeanProperty.create("text"), "bankCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        branchField.setEnabled(false);
        branchField.setName("branchField"); // NOI18N

        // Same two-way pattern for bank.branch.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${bank.branch}"), branchField, BeanProperty
                .create("text"), "branchFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The items come from the same converter the binding below applies, so the converted
        // status values can match entries in this list.
        statusField.setModel(statusConverter.getModel());

        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${bank.status}"), statusField, BeanProperty
                .create("selectedItem"), "statusFieldSelectedItem");
        // With no bank or a null status, the combo's selectedItem is set to null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts between bank.status and the combo's selectedItem in both directions; without it
        // the raw status value would be set as the selected item.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);


        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share one trailing-aligned column, so their right edges line up beside the
        // controls. Each control prefers a width of 356 with a maximum of Short.MAX_VALUE, so the
        // control column stretches when the panel widens. The status combo has a minimum width of
        // 0, while the text fields keep their default minimum.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel2)
                                        .addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(statusField, 0, 356, Short.MAX_VALUE)
                                                .addContainerGap())
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(bankCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                                        .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                                                .addGap(6, 6, 6))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(branchField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                                .addContainerGap()))
                        ));
        // Each row is baseline-aligned, so the label text lines up with the text in its control.
        // The gap before the status row has no upper bound, so extra height opens there and pushes
        // the status row to the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4))
                        )
        );

        // Activates every binding added to the group, copying the current bank values into the
        // controls. It must follow all the addBinding calls above.
        bindingGroup.bind();
    }// </editor-fold>


}

/*
 * Shows one Terms entity as a four-row form of code, description, days and status, each bound
 * READ_WRITE through Beans Binding to a path under the terms property of an EntityContainer.
 * getEntity and setEntity go through that container, so replacing its Terms changes what every
 * binding reads and writes. initComponents creates the inputs disabled, wires their bindings into
 * one group, lays them out in label and input columns and binds the group last. The constructor
 * then hands the code field to addBaseEditableOnAdd and description, days and status to
 * addBaseEditableAlways.
 */
package panel;

import entity.Terms;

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

public class TermsPanel extends BasePanel {

    // Variables declaration - do not modify
    private JTextField daysField;
    /**
     * Binding source for every input; all EL paths begin at its terms property.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Raw combo whose items and conversions both come from the inherited statusConverter.
     */
    private JComboBox statusField;
    private JTextField termCodeField;
    private JTextField termDescField;
    /**
     * Holds all four bindings until bind() activates them together.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public TermsPanel() {
        // Creates the inputs that the registration calls below depend on, so it has to run before
        // them.
        initComponents();

        // Only the code field goes through the on-add registration.
        addBaseEditableOnAdd(termCodeField);

        addBaseEditableAlways(termDescField);
        addBaseEditableAlways(daysField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getTerms();
    }

    @Override
    public void setEntity(Object entity) {
        // Any non-Terms object fails this cast with ClassCastException; null is stored unchanged.
        entityContainer.setTerms((Terms) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        termCodeField = new JTextField();
        jLabel2 = new JLabel();
        termDescField = new JTextField();
        jLabel3 = new JLabel();
        daysField = new JTextField();
        jLabel4 = new JLabel();
        statusField = new JComboBox<>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setName("termCodeField"); // NOI18N

        // The code field displays terms.termCode, and whatever is typed into it is written back to
        // that property.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${terms.termCode}"), termCodeField,
                BeanProperty.create("text"), "termCodeFieldText");
        // A null termCode, or a path that cannot be read because no Terms is held, appears as
        // empty text.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        termDescField.setEnabled(false);
        termDescField.setName("termDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${terms.termDesc}"), termDescField,
                BeanProperty.create("text"), "termDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Days:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Trailing alignment right-aligns the day count in a left-to-right layout.
        daysField.setHorizontalAlignment(JTextField.TRAILING);
        daysField.setEnabled(false);
        daysField.setName("daysField"); // NOI18N

        // Binds terms.days as text in both directions; no converter is set, so Beans Binding's own
        // conversion handles the change between text and the days property.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${terms.days}"), daysField,
                BeanProperty.create("text"), "daysFieldText");
        // A null day count, or a missing Terms, shows as empty text rather than 0.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The choices come from statusConverter's model, and the converter set on the binding
        // below maps each choice to the stored status.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${terms.status}"), statusField,
                BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status reaches the combo as null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit in a right-aligned column and inputs in a left-aligned one, each input
        // preferring 356 pixels and able to widen; only the combo may shrink to 0.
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
                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(termDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(daysField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Every row aligns its label and input on the baseline, with related gaps between rows and
        // a flexible gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(termDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(daysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates the bindings, filling each input from the Terms the container holds at this
        // point.
        bindingGroup.bind();
    }// </editor-fold>

}

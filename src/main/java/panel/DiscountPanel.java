/*
 * Edits a Discount through a form with a code field, a description field, five percentage fields
 * and a status combo box. initComponents builds the widgets and binds each one to a ${discount...}
 * path on an EntityContainer. The constructor then registers every input except the code with
 * addBaseEditableAlways. setEntity and getEntity only pass the Discount into and out of that
 * container, so the bindings, not this class, move values between the object and the widgets.
 * Every input field is created disabled.
 */
package panel;

import entity.Discount;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Supplies the Discount-specific widgets to BasePanel; statusConverter is not declared here, so it
 * is inherited from the superclass.
 */
public class DiscountPanel extends BasePanel {

    // Variables declaration - do not modify
    private JTextField discountDescField;
    /**
     * Shows the discount code; its binding is READ only, so nothing typed here reaches the
     * Discount, and the constructor does not register it as editable.
     */
    private JTextField discountIDField;
    /**
     * Source object of every binding in this panel; holds the Discount being shown and is what
     * getEntity reads back.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Five percentage fields, each bound by the loop in initComponents to percentage1 through
     * percentage5 of the Discount, with input parsed as Float.
     */
    private JFormattedTextField percentage1Field;
    private JFormattedTextField percentage2Field;
    private JFormattedTextField percentage3Field;
    private JFormattedTextField percentage4Field;
    private JFormattedTextField percentage5Field;
    /**
     * Raw JComboBox whose items come from statusConverter; its selectedItem is bound to the status
     * property.
     */
    private JComboBox statusField;
    /**
     * Collects all bindings so the single bind() call at the end of initComponents activates them
     * together.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public DiscountPanel() {

        // initComponents must run first: it creates the fields that the calls below register,
        // which would otherwise still be null.
        initComponents();
        // discountIDField is left out of these registrations, which matches its READ-only binding.
        addBaseEditableAlways(discountDescField);
        addBaseEditableAlways(percentage1Field);
        addBaseEditableAlways(percentage2Field);
        addBaseEditableAlways(percentage3Field);
        addBaseEditableAlways(percentage4Field);
        addBaseEditableAlways(percentage5Field);
        addBaseEditableAlways(statusField);

    }

    @Override
    public Object getEntity() {
        // Returns the Discount the container holds, which carries any edits the READ_WRITE
        // bindings have written back.
        return this.entityContainer.getDiscount();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any argument that is not a Discount; a null
        // argument passes the cast.
        this.entityContainer.setDiscount((Discount) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The group is created first so every binding built below can be added to it before bind()
        // activates them together.
        bindingGroup = new BindingGroup();

        // The container must exist before the bindings, because each one uses it as its source.
        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        discountIDField = new JTextField();
        jLabel2 = new JLabel();
        discountDescField = new JTextField();
        jLabel3 = new JLabel();
        percentage1Field = new JFormattedTextField();
        percentage2Field = new JFormattedTextField();
        percentage3Field = new JFormattedTextField();
        percentage4Field = new JFormattedTextField();
        percentage5Field = new JFormattedTextField();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        discountIDField.setEnabled(false);
        discountIDField.setName("discountIDField"); // NOI18N

        // READ strategy: values flow only from discount.discountID into the field's text, never
        // back.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, entityContainer,
                ELProperty.create("${discount.discountID}"), discountIDField,
                BeanProperty.create("text"), "discountIDFieldText");
        // A null discountID, or a path that can't be read, is shown as null text, which leaves the
        // field empty.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        discountDescField.setEnabled(false);
        discountDescField.setName("discountDescField"); // NOI18N

        // READ_WRITE: text typed into the description is written back to discount.discountDesc,
        // and the field is reloaded when the binding sees that property change.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${discount.discountDesc}"), discountDescField,
                BeanProperty.create("text"), "discountDescFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Percentages:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The five fields get identical setup in one loop. Index i maps to property
        // percentage(i+1), so percentageFields[0] binds to ${discount.percentage1} and
        // percentageFields[4] binds to ${discount.percentage5}.
        JFormattedTextField[] percentageFields = {percentage1Field, percentage2Field, percentage3Field, percentage4Field, percentage5Field};
        for (int i = 0; i < percentageFields.length; i++) {
            // Pattern 0.00## shows at least one integer digit and two to four decimals: 12.5
            // displays as 12.50 and 3.14159 as 3.1416. Each field gets its own formatter instance.
            NumberFormatter formatter = new NumberFormatter(new DecimalFormat("0.00##"));
            // Parsed input is converted to Float, which is the type the value binding hands to the
            // percentage property.
            formatter.setValueClass(Float.class);
            percentageFields[i].setFormatterFactory(new DefaultFormatterFactory(formatter));
            percentageFields[i].setHorizontalAlignment(JTextField.TRAILING);
            percentageFields[i].setEnabled(false);
            percentageFields[i].setName("percentage" + (i + 1) + "Field"); // NOI18N

            // Binds the field's value, not its text, so the Discount only receives numbers that
            // the formatter accepted and committed.
            binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                    ELProperty.create("${discount.percentage" + (i + 1) + "}"), percentageFields[i],
                    BeanProperty.create("value"), "percentage" + (i + 1) + "FieldValue");
            binding.setSourceNullValue(null);
            binding.setSourceUnreadableValue(null);
            bindingGroup.addBinding(binding);
        }

        // The combo's items and the binding's converter both come from statusConverter, so the
        // entries shown and the values converted for them come from one object.
        statusField.setModel(statusConverter.getModel());

        statusField.setEnabled(false);
        statusField.setName("statusField");

        // Binding selectedItem means that choosing an entry writes the converted value into
        // discount.status.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${discount.status}"), statusField, BeanProperty
                .create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Translates in both directions between the stored status value and the combo's item.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4");

        // Two columns with 6-pixel outer gaps: labels are right-aligned in the first, and inputs
        // sit in the second, growing with the panel from a preferred width of 356.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The five percentage fields share one row in the input column; each prefers 64 pixels and
        // may grow.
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
                                        .addComponent(discountIDField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                        .addComponent(discountDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(percentage1Field, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(percentage2Field, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(percentage3Field, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(percentage4Field, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(percentage5Field, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE))
                                        .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                                .addGap(6, 6, 6))
        );
        // Each label sits on the baseline of its input. The gap before the status row can stretch
        // without limit, so extra height pushes the status combo to the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(discountIDField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(discountDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(percentage1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(percentage2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(percentage3Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(percentage4Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(percentage5Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)))
        );

        // Activates every binding only after all have been added and the layout built; from here
        // the widgets follow entityContainer's current discount.
        bindingGroup.bind();
    }// </editor-fold>

}

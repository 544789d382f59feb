/*
 * Editor panel for one customer. It has seven labeled inputs: code, name, address, a type combo,
 * discount and area lookups and a status combo. Each input is bound read-write to a property of
 * the customer held in entityContainer. setEntity swaps that customer and getEntity returns it, so
 * data moves between widgets and entity through the bindings. The constructor registers the code
 * field as editable only when adding and the other six inputs as editable in both add and edit.
 * Every input starts disabled until the owning form calls setFormState.
 */
package panel;

import converter.CustomerTypeConverter;

import entity.Customer;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CustomerPanel extends BasePanel {

    // Variables declaration - do not modify
    private JTextField addressField;
    private BaseLookup areaCodeField;
    private JTextField customerCodeField;
    private JTextField customerNameField;
    private BaseLookup discountIDField;
    /**
     * Holds the customer that every binding path starts from, such as customer.customerCode or
     * customer.status.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JComboBox statusField;
    private JComboBox typeField;
    /**
     * Collects all seven bindings so they are activated together by the bind call at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public CustomerPanel() {
        // Fields must exist before they are registered in BasePanel's lists.
        initComponents();

        // The code can be typed only while adding. In EDIT it stays disabled while name and the
        // other inputs are enabled.
        addBaseEditableOnAdd(customerCodeField);

        addBaseEditableAlways(customerNameField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(typeField);
        addBaseEditableAlways(discountIDField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the customer held by entityContainer, whose properties the read-write bindings
        // set as fields are edited.
        return entityContainer.getCustomer();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything but a Customer; null passes the cast.
        entityContainer.setCustomer((Customer) entity);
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
        customerCodeField = new JTextField();
        jLabel2 = new JLabel();
        customerNameField = new JTextField();
        jLabel3 = new JLabel();
        addressField = new JTextField();
        jLabel4 = new JLabel();
        typeField = new JComboBox<>();
        jLabel5 = new JLabel();
        discountIDField = new BaseLookup();
        jLabel6 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        statusField = new JComboBox<>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // READ_WRITE keeps text and property in step both ways, so typing in the code field sets
        // customerCode on the held customer.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.customerCode}"), customerCodeField,
                BeanProperty.create("text"), "customerCodeFieldText");
        // A null customerCode shows as an empty field, and the same empty text stands in when the
        // path cannot be read.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerNameField.setEnabled(false);
        customerNameField.setName("customerNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.customerName}"), customerNameField,
                BeanProperty.create("text"), "customerNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.address}"), addressField,
                BeanProperty.create("text"), "addressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Brand:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The combo's items and the binding's converter both come from CustomerTypeConverter, so
        // the stored type and the displayed item are translated into each other.
        typeField.setModel(new CustomerTypeConverter().getModel());
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.type}"), typeField,
                BeanProperty.create("selectedItem"), "typeFieldSelectedItem");
        // A null or unreadable type reaches the combo as null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new CustomerTypeConverter());
        bindingGroup.addBinding(binding);

        jLabel5.setText("Discount:");
        jLabel5.setName("jLabel5"); // NOI18N

        discountIDField.setEnabled(false);
        discountIDField.setLookupType(BaseLookup.LookupType.Discount);
        discountIDField.setName("discountIDField"); // NOI18N

        // Lookups bind on their entity property, so discountID on the customer holds the object
        // the lookup selects rather than text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.discountID}"), discountIDField,
                BeanProperty.create("entity"), "discountIDFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Area:");
        jLabel6.setName("jLabel6"); // NOI18N

        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.areaCode}"), areaCodeField,
                BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Status:");
        jLabel7.setName("jLabel7"); // NOI18N

        // statusConverter from BasePanel supplies both the combo items and the binding conversion
        // below, keeping the list and the conversion in agreement.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customer.status}"), statusField,
                BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(customerNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(addressField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(typeField, 0, 356, Short.MAX_VALUE)
                    .addComponent(discountIDField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(discountIDField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The discount and area rows align on LEADING rather than BASELINE. Linking their vertical
        // size makes each lookup and its label the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {discountIDField, jLabel5});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {areaCodeField, jLabel6});

        // Activates every binding added above, so it must stay last. The fields then show the
        // customer currently held by entityContainer.
        bindingGroup.bind();
    }// </editor-fold>

}

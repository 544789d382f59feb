/*
 * Edits one Supplier through nine fields: name, address, phone, fax, contact person, position, VAT
 * number, TIN and status. setEntity stores the Supplier in an EntityContainer, and each field is
 * bound READ_WRITE to the matching supplier property, so typing writes straight back into the
 * object getEntity returns. initComponents creates every field disabled and binds all of them. The
 * constructor then registers all nine through addBaseEditableAlways, and three text fields also
 * forward key releases to handler methods in this class.
 */
package panel;

import entity.Supplier;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class SupplierPanel extends BasePanel {

    private JTextField addressField;
    private JTextField contactPersonField;
    /**
     * Binding source for every field below; its supplier property is what getEntity returns and
     * setEntity replaces.
     */
    private EntityContainer entityContainer;
    private JTextField faxNoField;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField phoneNoField;
    private JTextField positionField;
    private JComboBox statusField;
    private JTextField supplierNameField;
    private JTextField tinField;
    private JTextField vatNoField;
    /**
     * Collects all nine bindings; they take effect only when bind() runs at the end of
     * initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    public SupplierPanel() {
        // Must come first, since it creates the components that the registrations below reference.
        initComponents();

        // Every field, the name included, goes through addBaseEditableAlways; no field here uses
        // the on-add registration that ItemgroupPanel applies to its code field.
        this.addBaseEditableAlways(this.supplierNameField);
        this.addBaseEditableAlways(this.contactPersonField);
        this.addBaseEditableAlways(this.phoneNoField);
        this.addBaseEditableAlways(this.addressField);
        this.addBaseEditableAlways(this.tinField);
        this.addBaseEditableAlways(this.positionField);
        this.addBaseEditableAlways(this.faxNoField);
        this.addBaseEditableAlways(this.vatNoField);
        this.addBaseEditableAlways(this.statusField);

    }

    @Override
    public Object getEntity() {
        // Returns the container's supplier, already carrying any edits the READ_WRITE bindings
        // wrote back from the fields.
        return this.entityContainer.getSupplier();
    }

    @Override
    public void setEntity(final Object entity) {
        // The cast throws ClassCastException for any object that is not a Supplier; null passes
        // it. The fields read through the container, so this is where a new Supplier reaches the
        // form.
        this.entityContainer.setSupplier((Supplier) entity);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new EntityContainer();
        jLabel4 = new JLabel();
        addressField = new JTextField();
        contactPersonField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        supplierNameField = new JTextField();
        jLabel5 = new JLabel();
        phoneNoField = new JTextField();
        tinField = new JTextField();
        jLabel7 = new JLabel();
        faxNoField = new JTextField();
        jLabel8 = new JLabel();
        positionField = new JTextField();
        jLabel9 = new JLabel();
        vatNoField = new JTextField();
        jLabel10 = new JLabel();

        jLabel4.setText("Address:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        // Created disabled like every field here; nothing in this class enables them again, so
        // that is left to the base panel registrations made in the constructor.
        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        // The text fields here use an empty string instead of null for a null or unreadable
        // source. For example, with no supplier set, supplier.address cannot be read and the field
        // shows empty text.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.address}"), addressField, org.jdesktop.beansbinding.BeanProperty.create("text"), "addressFieldtext");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // Each key release in the address field is passed to addressFieldKeyReleased; the TIN and
        // VAT fields are wired the same way further down.
        addressField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                addressFieldKeyReleased(evt);
            }
        });

        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.contactPerson}"), contactPersonField, org.jdesktop.beansbinding.BeanProperty.create("text"), "contactPersonFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Contact Person:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // statusConverter is inherited rather than declared here; it provides both the combo model
        // and the binding converter, so the listed items and the converted values stay consistent.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Unlike the text fields, a null or unreadable status source sets the selected item to
        // null, not to an empty string.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts between supplier.status and the combo's selected item in both directions of the
        // binding.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        supplierNameField.setEnabled(false);
        supplierNameField.setName("supplierNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.supplierName}"), supplierNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "supplierNameFieldText");
        // Same empty-string rule as the address field, so a supplier without a name shows a blank
        // field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Phone No:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        phoneNoField.setEnabled(false);
        phoneNoField.setName("phoneNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.phoneNo}"), phoneNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "phoneNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.tin}"), tinField, org.jdesktop.beansbinding.BeanProperty.create("text"), "tinFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // Forwards TIN key releases to tinFieldKeyReleased; the listener is attached before bind()
        // and stays registered alongside the binding.
        tinField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                tinFieldKeyReleased(evt);
            }
        });

        jLabel7.setText("Tin:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        faxNoField.setEnabled(false);
        faxNoField.setName("faxNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.faxNo}"), faxNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "faxNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setText("Fax No:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        positionField.setEnabled(false);
        positionField.setName("positionField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.position}"), positionField, org.jdesktop.beansbinding.BeanProperty.create("text"), "positionFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Position:"); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        vatNoField.setEnabled(false);
        vatNoField.setName("vatNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${supplier.vatNo}"), vatNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "vatNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // Forwards VAT field key releases to vatNoFieldKeyReleased, in the same way as the address
        // and TIN fields.
        vatNoField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                vatNoFieldKeyReleased(evt);
            }
        });

        jLabel10.setText("VAT No:"); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels fill the left column through nested groups. Fax No gets a 61-pixel lead, and TIN,
        // Status, VAT No and Position get a 53-pixel lead, which pushes these shorter labels right
        // toward the trailing-aligned Phone No, Address, Name and Contact Person labels. All
        // fields share the right column, where the status combo starts at 432 pixels and may grow
        // without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(61, 61, 61)
                                    .addComponent(jLabel8))
                                .addComponent(jLabel5, Alignment.TRAILING))
                            .addComponent(jLabel4, Alignment.TRAILING))
                        .addComponent(jLabel2, Alignment.TRAILING))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(53, 53, 53)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel6)
                            .addComponent(jLabel10)
                            .addComponent(jLabel9)))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel3)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(faxNoField)
                    .addComponent(addressField)
                    .addComponent(phoneNoField, Alignment.TRAILING)
                    .addComponent(supplierNameField)
                    .addComponent(contactPersonField)
                    .addComponent(vatNoField)
                    .addComponent(positionField)
                    .addComponent(tinField, Alignment.TRAILING)
                    .addComponent(statusField, 0, 432, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows from the top are name, address, phone, fax, contact person, position, VAT No, TIN
        // and status, each pairing a field with its label on a shared baseline; this order, not
        // the order of creation, decides what the user sees, and the status row has no trailing
        // gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(supplierNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(phoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(faxNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(positionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(vatNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                )
        );

        // Starts all nine bindings, filling the fields from the current supplier or with the
        // empty-string and null values configured above.
        bindingGroup.bind();
    }

    private void addressFieldKeyReleased(final KeyEvent evt) {

    }

    private void tinFieldKeyReleased(final KeyEvent evt) {

    }

    private void vatNoFieldKeyReleased(final KeyEvent evt) {

    }
}

/*
 * Shows one Brand as two text fields, code and name, each tied in both directions to the brand
 * held by an EntityContainer through Beans Binding. setEntity places a Brand in the container, and
 * getEntity reads it back. initComponents creates the fields and bindings and lays them out. It
 * must run before the constructor registers the fields with the base panel.
 */
package panel;

import entity.Brand;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class BrandPanel extends BasePanel {

    // Variables declaration - do not modify
    private JTextField brandCodeField;
    private JTextField brandNameField;
    /**
     * Source bean for both bindings; their EL paths start from its brand property.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;
    // End of variables declaration

    public BrandPanel() {

        // Creates the fields first; without this the registrations below would receive null.
        this.initComponents();
        // The code field goes through addBaseEditableOnAdd, while the name field uses
        // addBaseEditableAlways. Apart from that, the two fields are built alike.
        this.addBaseEditableOnAdd(brandCodeField);
        this.addBaseEditableAlways(brandNameField);

    }

    @Override
    public Object getEntity() {
        return this.entityContainer.getBrand();
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for a non-null object that is not a Brand; null reaches the
        // container unchanged.
        this.entityContainer.setBrand((Brand) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        brandNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        brandCodeField = new JTextField();

        // Both fields start disabled, and nothing in this class enables them again.
        brandNameField.setEnabled(false);
        brandNameField.setName("brandNameField"); // NOI18N

        // Two-way binding: typing in the field writes brand.brandName, and changes to that
        // property update the field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${brand.brandName}"), brandNameField,
                BeanProperty.create("text"), "brandNameFieldText");
        // Unlike BankPanel, a null brandName or an unreadable path, as when the container holds no
        // brand, puts the empty string into the field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        brandCodeField.setEnabled(false);
        brandCodeField.setName("brandCodeField"); // NOI18N

        // Same two-way pattern for brand.brandCode, with the same empty-string fallbacks.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${brand.brandCode}"), brandCodeField,
                BeanProperty.create("text"), "brandCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share a trailing-aligned column after an 11-pixel inset. Both fields prefer a
        // width of 356 and can grow to Short.MAX_VALUE, so they take up any extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(brandCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                        .addComponent(brandNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                                .addGap(6, 6, 6))
        );
        // Rows are baseline-aligned. The closing gap is at least 10 and has no upper bound, so
        // extra height collects below the name row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(brandCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(brandNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(10, Short.MAX_VALUE))
        );

        // Binds both bindings at once, filling the fields from the current brand. It must come
        // after both addBinding calls.
        bindingGroup.bind();
    }// </editor-fold>


}

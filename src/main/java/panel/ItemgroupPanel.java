/*
 * Edits one Itemgroup through a form with code, description, series lookup, inventory type and
 * status. The object given to setEntity is held in an EntityContainer, and each field is bound
 * READ_WRITE to a path under that container's itemgroup, so edits flow back into the same object
 * getEntity returns. initComponents creates every field disabled and binds them all. The
 * constructor then registers the fields with the base panel and fills and relabels the inventory
 * combo, after those bindings are already bound.
 */
package panel;

import converter.InventoryConverter;

import entity.Itemgroup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

public class ItemgroupPanel extends BasePanel {

    /**
     * Single binding source for every field; its itemgroup property is what getEntity reads and
     * setEntity replaces.
     */
    private EntityContainer entityContainer;
    private JComboBox inventoryField;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private BaseLookup seriesCodeField;
    private JComboBox statusField;
    /**
     * Collects every binding made in initComponents; none of them syncs until bind() runs at the
     * end of that method.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    public ItemgroupPanel() {
        // Must run first, because it creates the components that the registrations and combo setup
        // below dereference.
        initComponents();

        // The code field alone goes to addBaseEditableOnAdd, while the other four go to
        // addBaseEditableAlways, so its editability follows a different base-panel rule from
        // theirs.
        this.addBaseEditableOnAdd(this.itemGroupCodeField);
        this.addBaseEditableAlways(this.itemGroupDescField);
        this.addBaseEditableAlways(this.inventoryField);
        this.addBaseEditableAlways(this.statusField);
        this.addBaseEditableAlways(this.seriesCodeField);

        // The combo offers exactly three Integer items, 0, 1 and 2, and the selected Integer is
        // the value the inventory binding writes to itemgroup.inventory.
        this.inventoryField.addItem(0);
        this.inventoryField.addItem(1);
        this.inventoryField.addItem(2);

        this.inventoryField.setRenderer(new DefaultListCellRenderer() {
            InventoryConverter inventoryConverter = new InventoryConverter();

            @Override
            public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
                // The superclass call sets colours, focus border and a default text from the
                // value; the branch below only overrides the text.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // Only Integer items are relabelled; any other value, including null when nothing
                // is selected, keeps the default text. Example: item 2 is displayed as
                // convertForward("2").toString(), while the selected item, and so the bound value,
                // stays the Integer 2.
                if (value instanceof Integer) {
                    this.setText(inventoryConverter.convertForward(value.toString()).toString());
                }

                return this;
            }
        });
    }

    @Override
    public Object getEntity() {
        // Returns the container's current itemgroup, which already holds whatever the READ_WRITE
        // bindings wrote back from the fields.
        return this.entityContainer.getItemgroup();
    }

    @Override
    public void setEntity(final Object entity) {
        // The cast throws ClassCastException for any object that is not an Itemgroup; null passes
        // it. The fields read through this container, so this is how a new Itemgroup reaches the
        // form.
        this.entityContainer.setItemgroup((Itemgroup) entity);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new EntityContainer();
        itemGroupDescField = new JTextField();
        statusField = new JComboBox<>();
        itemGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        seriesCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        inventoryField = new JComboBox<>();
        jLabel4 = new JLabel();

        // Every field is created disabled, and nothing in this class enables them again, so
        // enabling is left to the base panel registrations made in the constructor.
        itemGroupDescField.setEnabled(false);
        itemGroupDescField.setName("itemGroupDescField"); // NOI18N

        // A null or unreadable source, as when no itemgroup is set, gives the text field null
        // rather than an empty string; the other bindings in this panel use the same null
        // settings.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemGroupDescFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // statusConverter is not declared in this class; it supplies both this combo's model and
        // the converter of the status binding below, so the listed items and the converted values
        // come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Translates between itemgroup.status and the combo's selected item in both directions of
        // the READ_WRITE binding.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemGroupCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setLookupType(BaseLookup.LookupType.Series);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        // Bound through the lookup's entity property rather than text, so itemgroup.seriesCode
        // receives whatever object the Series lookup holds as its entity.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.seriesCode}"), seriesCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "seriesCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);


        jLabel3.setText("Series:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        inventoryField.setEnabled(false);
        inventoryField.setName("inventoryField"); // NOI18N

        // No converter here: the selected Integer is written to itemgroup.inventory as is, and
        // only the renderer set in the constructor changes what the user sees.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.inventory}"), inventoryField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "inventoryFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Type:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns after a 10-pixel lead, with right-aligned labels and then the fields. The
        // series row packs a fixed 192-pixel lookup, a 41-pixel gap, the Type label and an
        // inventory combo that starts at 150 pixels and may grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel6)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                        .addGap(41, 41, 41)
                        .addComponent(jLabel4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(inventoryField, 0, 150, Short.MAX_VALUE))
                    .addComponent(itemGroupCodeField)
                    .addComponent(itemGroupDescField)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows from the top are code, description, a 7-pixel gap, series and type side by side,
        // then status; the closing gap can grow, so any extra height ends up below the fields.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(seriesCodeField, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Forces the Series label and the lookup to one height so they line up on their shared
        // row, where the label's preferred height is 27.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, seriesCodeField});

        // Starts every binding added above, copying the current itemgroup values, or null where
        // there are none, into the fields.
        bindingGroup.bind();
    }
}

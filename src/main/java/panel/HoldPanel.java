/*
 * Shows one Hold record as a form whose fields are all bound through a private EntityContainer, so
 * replacing the record updates every field at once. setEntity stores the Hold in the container's
 * hold slot. That fires a change, and the bindings built in initComponents follow it to fill in
 * the hold number, status, dates, preparing and approving users, remarks, and the description,
 * specs and batch number read through the hold's receiving record. Every binding is read-write, so
 * edits in enabled fields are written back into the same Hold object. The constructor has to run
 * initComponents before it passes fields to the base class, because those fields are null until
 * then.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.TransactionStatusConverter;

import entity.Hold;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.BindingGroup;

public class HoldPanel extends BasePanel {

    /**
     * Gathers every binding made in initComponents so the single bind call at the end of that
     * method turns them all on together.
     */
    private BindingGroup bindingGroup;

    private BaseLookup approvedByField;
    private JTextField batchNoField;
    /**
     * The source object for every binding. getEntity and setEntity go through it instead of a Hold
     * field, so the bound components hear about each new record.
     */
    private EntityContainer entityContainer;
    private JDateChooser holdDateField;
    private JTextField holdNoField;
    private JTextField itemDescField;
    private JTextField itemSpecsField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private BaseLookup preparedByField;
    private JDateChooser releaseDateField;
    private JTextField remarksField;
    private JComboBox statusField;
    private BaseLookup typeCodeField;

    public HoldPanel() {
        super();

        initComponents();

        // Has to follow initComponents, which creates these four components. In this class they
        // are the only ones passed to addBaseEditableAlways, and every component starts out
        // disabled in initComponents.
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(holdDateField);
        addBaseEditableAlways(releaseDateField);
        addBaseEditableAlways(approvedByField);
    }

    @Override
    public Object getEntity() {
        // Returns the object last passed to setEntity, or null if setEntity has not been called
        // yet.
        return entityContainer.getHold();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any argument that is not a Hold. Null passes the
        // cast and empties the slot, which makes every binding path unreadable, so each field is
        // set to null. A Hold equal to the current one fires no event.
        entityContainer.setHold((Hold) entity);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Made before any binding, so every binding below watches this one instance. Swapping in
        // another container later would leave the bindings attached to the old one.
        entityContainer = new EntityContainer();
        typeCodeField = new BaseLookup();
        itemDescField = new JTextField();
        statusField = new JComboBox();
        holdNoField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        itemSpecsField = new JTextField();
        batchNoField = new JTextField();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        holdDateField = new JDateChooser();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        preparedByField = new BaseLookup();
        releaseDateField = new JDateChooser();
        jLabel8 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel9 = new JLabel();
        remarksField = new JTextField();
        jLabel10 = new JLabel();

        typeCodeField.setEnabled(false);
        typeCodeField.setLookupType(BaseLookup.LookupType.ReceivingType);
        typeCodeField.setName("typeCodeField"); // NOI18N

        itemDescField.setEnabled(false);
        itemDescField.setName("itemDescField"); // NOI18N

        // The path goes from hold to its receivingID and then to that record's itemCode, so the
        // description comes from the receiving record, not from the hold itself.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.receivingID.itemCode.itemDesc}"), itemDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemDescFieldText");
        binding.setSourceNullValue(null);
        // With both values set to null, a missing hold or a null link anywhere in the path (for
        // example a hold whose receivingID is null) sets the field to null. The field goes blank
        // instead of keeping the previous record's text.
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The combo's items come from the statusConverter field, which this class inherits. The
        // binding below maps hold.status to the selected item through a
        // TransactionStatusConverter.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Because the binding is read-write, the converter turns the stored status into a combo
        // item when reading, and turns a new selection back into a status when writing.
        binding.setConverter(new TransactionStatusConverter());
        bindingGroup.addBinding(binding);

        holdNoField.setEnabled(false);
        holdNoField.setName("holdNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.holdNo}"), holdNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "holdNoFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Hold No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        itemSpecsField.setEnabled(false);
        itemSpecsField.setName("itemSpecsField"); // NOI18N

        // Reads itemSpecs through the same receiving path as the description, so it goes blank in
        // the same null-link cases.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.receivingID.itemCode.itemSpecs}"), itemSpecsField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemSpecsFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        batchNoField.setEnabled(false);
        batchNoField.setName("batchNoField"); // NOI18N

        // This field sits beside the Serial: label but shows the receiving record's batchNo. A
        // hold with no receiving record leaves it blank.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.receivingID.batchNo}"), batchNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "batchNoFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Specs:");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel7.setText("Serial:");
        jLabel7.setName("jLabel7"); // NOI18N

        // dateFormat is inherited. Both date choosers use it, so the hold and release dates are
        // formatted the same way.
        holdDateField.setDateFormatString(dateFormat);
        holdDateField.setEnabled(false);
        holdDateField.setName("holdDateField"); // NOI18N

        // No converter is set, so hold.holdDate goes straight to and from the chooser's date
        // property, which is a java.util.Date.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.holdDate}"), holdDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "holdDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Hold Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        // jLabel4 and jLabel9 both read User:. The layout places the first beside the
        // preparing-user lookup on the hold date row and the second beside the approving-user
        // lookup on the release date row.
        jLabel4.setText("User:");
        jLabel4.setName("jLabel4"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Binds the lookup's entity property to the whole preparedBy object, so whatever the
        // lookup holds there is written into hold.preparedBy.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        releaseDateField.setDateFormatString(dateFormat);
        releaseDateField.setEnabled(false);
        releaseDateField.setName("releaseDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.releaseDate}"), releaseDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "releaseDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Release Date:");
        jLabel8.setName("jLabel8"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        // Bound the same way as preparedByField. Unlike that field, this lookup is passed to
        // addBaseEditableAlways in the constructor.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setText("User:");
        jLabel9.setName("jLabel9"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        // Remarks is a field of the hold itself, so it is read and written directly, with no path
        // through another record.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${hold.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setText("Remarks:");
        jLabel10.setName("jLabel10"); // NOI18N

        // Horizontally there are two columns: labels right-aligned in a trailing group, and fields
        // in a leading group that stretches with the panel. Each date chooser is fixed at 163
        // pixels and each user lookup at 200. A flexible gap between them pushes each lookup to
        // the right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(jLabel6)
                .addComponent(jLabel2)
                .addComponent(jLabel1)
                .addComponent(jLabel5)
                .addComponent(jLabel7)
                .addComponent(jLabel3)
                .addComponent(jLabel8)
                .addComponent(jLabel10))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(remarksField)
                .addGroup(layout.createSequentialGroup()
                .addComponent(releaseDateField, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 29, Short.MAX_VALUE)
                .addComponent(jLabel9)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                .addComponent(holdNoField)
                .addComponent(itemDescField)
                .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(itemSpecsField)
                .addComponent(batchNoField)
                .addGroup(layout.createSequentialGroup()
                .addComponent(holdDateField, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6))
        );
        // From top to bottom the rows are hold number, description, specs, serial, remarks, hold
        // date with preparer, release date with approver, and status. The flexible gap before the
        // release date row takes up any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(holdNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(itemSpecsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(batchNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel10))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)
                .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(holdDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addComponent(releaseDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6))
                .addGap(6, 6, 6))
        );

        // linkSize gives each date row's components one shared height, equal to the tallest among
        // them, so chooser, label and lookup line up. In the release row, three of the components
        // also have a fixed preferred height of 24.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{holdDateField, jLabel3, jLabel4, preparedByField});
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{approvedByField, jLabel9, releaseDateField});

        // Turns on every binding at once. The container has no hold yet, so each field first gets
        // the null value set on its binding, and each later setEntity call refreshes them through
        // the hold property event.
        bindingGroup.bind();
    }

}

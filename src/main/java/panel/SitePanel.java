/*
 * Presents one Site entity as a four-row Swing form (code, name, area lookup and status) in which
 * every input is bound READ_WRITE with Beans Binding to a path under the site property of a single
 * EntityContainer. getEntity and setEntity read and replace that container's Site, so the bindings
 * and the caller work on the same object. initComponents builds the inputs, their bindings and a
 * two-column GroupLayout. Only after that does the constructor pass the inputs to the BasePanel
 * registration calls. Each input starts disabled; the code field goes to addBaseEditableOnAdd,
 * while name, area and status go to addBaseEditableAlways.
 */
package panel;

import entity.Site;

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

public class SitePanel extends BasePanel {

    // Variables declaration - do not modify
    private BaseLookup areaCodeField;
    /**
     * Source object of all four bindings; its site property is the root of every EL path such as
     * ${site.siteCode}.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField siteCodeField;
    private JTextField siteNameField;
    /**
     * Raw type; its items come from the inherited statusConverter's model, and the same converter
     * translates selections on its binding.
     */
    private JComboBox statusField;
    /**
     * Collects the four bindings so that the single bind() call at the end of initComponents
     * activates them together.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration

    public SitePanel() {
        // Must come first: the registration calls below receive the fields created here and would
        // get null before it.
        initComponents();

        // The code field is the only input registered through the on-add call.
        addBaseEditableOnAdd(siteCodeField);

        addBaseEditableAlways(siteNameField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getSite();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Site argument fails the cast with ClassCastException; null passes the cast and is
        // stored as is.
        entityContainer.setSite((Site) entity);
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
        siteCodeField = new JTextField();
        jLabel2 = new JLabel();
        siteNameField = new JTextField();
        jLabel3 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        statusField = new JComboBox<>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // READ_WRITE: the field shows site.siteCode, and text typed into it is written back into
        // that property.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${site.siteCode}"), siteCodeField,
                BeanProperty.create("text"), "siteCodeFieldText");
        // If siteCode is null, or the path cannot be read because the container holds no Site, the
        // field shows an empty string instead.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteNameField.setEnabled(false);
        siteNameField.setName("siteNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${site.siteName}"), siteNameField,
                BeanProperty.create("text"), "siteNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Area:");
        jLabel3.setName("jLabel3"); // NOI18N

        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${site.areaCode}"), areaCodeField,
                BeanProperty.create("entity"), "areaCodeFieldEntity");
        // Unlike the text fields, a null or unreadable areaCode reaches the lookup as null, not as
        // an empty string.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The combo offers only the items of statusConverter's model; the same converter, set on
        // the binding below, maps between those items and the stored status.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${site.status}"), statusField,
                BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form a right-aligned column and inputs a left-aligned one, each input preferring
        // 356 pixels and free to grow; the status combo alone has a minimum width of 0.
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
                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(siteNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows stack top to bottom with related gaps. Each row aligns label and input on the text
        // baseline, except the area row, which aligns leading edges, and a flexible bottom gap
        // absorbs spare height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(siteNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the area label and lookup the same height, since their row is aligned by leading
        // edge rather than baseline.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {areaCodeField, jLabel3});

        // None of the bindings above is active until this call, which then fills each input from
        // the container's current Site.
        bindingGroup.bind();
    }// </editor-fold>

}

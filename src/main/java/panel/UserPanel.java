/*
 * Shows one User record as a labelled form whose fields are two-way bound, through Beans Binding,
 * to the user held in an EntityContainer. getEntity and setEntity exchange that user with
 * BasePanel callers, and the bindings carry values between it and the fields. The constructor
 * builds every widget and binding first, and only then registers the fields with BasePanel. The
 * user code is registered through the on-add call and every other field through the always call.
 * All fields start disabled, so the form is read-only until BasePanel's handling of those
 * registrations changes that.
 */
package panel;

import entity.User;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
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

public class UserPanel extends BasePanel {

    private BaseLookup areaCodeField;
    /**
     * Source object of every binding in initComponents; each EL path starts at its user property,
     * so reading or replacing the user here is what the form shows and edits.
     */
    private EntityContainer entityContainer;
    private JTextField firstNameField;
    private BaseLookup groupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField lastNameField;
    private JTextField middleNameField;
    private JPasswordField passwordField;
    private JComboBox statusField;
    private JTextField userCodeField;
    /**
     * Owns all eight field bindings so they can be bound together in one call at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    public UserPanel() {
        // Must run first: the registration calls below pass the field references, which stay null
        // until initComponents creates them.
        this.initComponents();
        
        // The user code is the only field given to the on-add registration; the others go to the
        // always registration, and the difference in handling lives in BasePanel.
        addBaseEditableOnAdd(userCodeField);
        
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(lastNameField);
        addBaseEditableAlways(firstNameField);
        addBaseEditableAlways(middleNameField);
        addBaseEditableAlways(groupCodeField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns whatever user the bindings have written into, so edits made in the fields are
        // already on this object.
        return entityContainer.getUser();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any non-User object; null passes the cast and is
        // stored as the user, which makes the text fields show "" through their null and
        // unreadable values.
        entityContainer.setUser((User) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Bindings are collected here and bound only once, by bindingGroup.bind() at the end of
        // this method.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        userCodeField = new JTextField();
        jLabel6 = new JLabel();
        statusField = new JComboBox();
        jLabel1 = new JLabel();
        lastNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        middleNameField = new JTextField();
        jLabel4 = new JLabel();
        firstNameField = new JTextField();
        groupCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        passwordField = new JPasswordField();

        // Every field starts disabled; only the BasePanel registrations in the constructor can
        // enable them.
        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField");

        // READ_WRITE keeps both directions live: changing user.userCode updates the text, and
        // typing in the field writes back to the user.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.userCode}"), userCodeField, BeanProperty.create("text"), "userCodeFieldText");
        // Shows an empty field instead of the text "null" when the user has no code or there is no
        // user to read from.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null rather than "" because the target is the combo's selectedItem; a null selection
        // leaves the combo with nothing selected when the status is missing.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel1.setText("User ID:");
        jLabel1.setName("jLabel1");

        lastNameField.setEnabled(false);
        lastNameField.setName("lastNameField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.lastName}"), lastNameField, BeanProperty.create("text"), "lastNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Password:");
        jLabel2.setName("jLabel2");

        jLabel3.setText("Last Name:");
        jLabel3.setName("jLabel3");

        jLabel5.setText("Middle Name:");
        jLabel5.setName("jLabel5");

        middleNameField.setEnabled(false);
        middleNameField.setName("middleNameField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.middleName}"), middleNameField, BeanProperty.create("text"), "middleNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("First Name:");
        jLabel4.setName("jLabel4");

        firstNameField.setEnabled(false);
        firstNameField.setName("firstNameField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.firstName}"), firstNameField, BeanProperty.create("text"), "firstNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        groupCodeField.setEnabled(false);
        // Sets the lookup's type to Usergroup; the area lookup below gets the Area type in the
        // same way.
        groupCodeField.setLookupType(BaseLookup.LookupType.Usergroup);
        groupCodeField.setName("groupCodeField");

        // Binds the lookup's entity property instead of its text, so whatever value user.groupCode
        // holds passes between user and lookup unchanged.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.groupCode}"), groupCodeField, BeanProperty.create("entity"), "groupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Access Group:");
        jLabel7.setName("jLabel7");

        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.areaCode}"), areaCodeField, BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Area:");
        jLabel8.setName("jLabel8");

        passwordField.setEnabled(false);
        passwordField.setName("passwordField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        // Null instead of "" for the password, unlike the other text fields.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // GroupLayout over the whole panel: one column of labels and one column of fields, with
        // one row per user property.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share a TRAILING group so they right-align against the field column, and the
        // fields stretch up to Short.MAX_VALUE to fill the width.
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
                    .addComponent(jLabel7)
                    .addComponent(jLabel6)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lastNameField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(firstNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(middleNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(userCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(passwordField, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        // The top gap can grow to Short.MAX_VALUE and there is no bottom gap, so any extra height
        // goes above the rows and the form sits at the bottom of the panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lastNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(middleNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)))
        );

        // The group-code row uses LEADING alignment instead of BASELINE, so linking the heights of
        // the lookup and its label keeps the label level with the lookup.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {groupCodeField, jLabel7});

        // Same height link for the area row, which is TRAILING-aligned and gives the lookup a
        // fixed preferred height of 27.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {areaCodeField, jLabel8});

        // Binds every binding added above; a binding added to the group after this call would stay
        // unbound until it is bound on its own.
        bindingGroup.bind();
    }}

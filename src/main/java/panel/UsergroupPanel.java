/*
 * Edits a Usergroup: its code, description and status are two-way bound to fields, and its access
 * rights appear as two lists of access codes, Include and Exclude. At construction it opens a JPA
 * EntityManager and loads every access code whose status is 'A' once, and that list is the set of
 * rows shown. setEntity splits the loaded codes between the two lists by the group's
 * Usergroupaccess rows that have status 'A'. The arrow buttons move selected codes between the
 * lists and change the group's rows to match. Including appends a new row with status 'A', and
 * excluding sets the matching rows to 'C' instead of removing them.
 */
package panel;

import entity.Access;
import entity.Usergroup;
import entity.Usergroupaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class UsergroupPanel extends BasePanel {

    /**
     * All access codes with status 'A', read once in initComponents; codes added or activated
     * later do not show until a new panel is built.
     */
    private List<String> accessList;
    private Query accessQuery;
    private EntityContainer entityContainer;
    /**
     * Created from the "PU" persistence unit and used both for the access-code query and to look
     * up Access entities when a code is included.
     */
    private EntityManager entityManager;
    private JButton excludeButton;
    private JList excludeList;
    private JTextField groupCodeField;
    private JTextField groupDescField;
    private JButton includeButton;
    private JList includeList;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JComboBox statusField;
    private BindingGroup bindingGroup;
    
    public UsergroupPanel() {
        // Must run first so the fields exist before they are registered below.
        initComponents();
        
        addBaseEditableOnAdd(groupCodeField);
        addBaseEditableAlways(groupDescField);
        addBaseEditableAlways(statusField);
        // The two move buttons are registered through the always call, like the editable fields.
        addBaseEditableAlways(includeButton);
        addBaseEditableAlways(excludeButton);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getUsergroup();
    }

    @Override
    public void setEntity(Object entity) {
        // The group is stored before the null check, so a null entity still reaches the container
        // while the two lists keep their previous contents.
        entityContainer.setUsergroup((Usergroup) entity);
        if (entity != null) {
            // Collects the codes of this group's rows that have status 'A'; rows with any other
            // status, such as 'C' from an exclude, count as not granted.
            List<String> userAccessList = new ArrayList<>();
            for (int i = 0; i < entityContainer.getUsergroup().getUsergroupaccessList().size(); i++) {
                if (entityContainer.getUsergroup().getUsergroupaccessList().get(i).getStatus() == 'A') {
                    userAccessList.add(entityContainer.getUsergroup().getUsergroupaccessList().get(i).getAccessCode().getAccessCode());
                }
            }
            
            // New models on every call replace whatever a previous group left in the lists.
            DefaultListModel includeModel = new DefaultListModel();
            DefaultListModel excludeModel = new DefaultListModel();
            includeList.setModel(includeModel);
            excludeList.setModel(excludeModel);
            
            // Each loaded code goes to exactly one list. For loaded codes P, Q, R and a group with
            // P at 'A' and Q at 'C', Include gets [P] and Exclude gets [Q, R]; a granted code
            // missing from the loaded list appears in neither list.
            for (int i = 0; i < this.accessList.size(); i++) {
                if (userAccessList.contains(this.accessList.get(i))) {
                    includeModel.addElement(this.accessList.get(i));
                } else {
                    excludeModel.addElement(this.accessList.get(i));
                }
            }
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // At design time, when Beans.isDesignTime() is true, no persistence is touched: the
        // manager and query are null and the access list is empty.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        accessQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a.accessCode FROM Access a WHERE a.status = 'A'");
        // Runs the query once; its result is the accessList that setEntity splits between the two
        // lists.
        accessList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : accessQuery.getResultList();
        statusField = new JComboBox();
        groupDescField = new JTextField();
        jLabel6 = new JLabel();
        jLabel2 = new JLabel();
        groupCodeField = new JTextField();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        excludeList = new JList<>();
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane2 = new JScrollPane();
        includeList = new JList<>();
        includeButton = new JButton();
        excludeButton = new JButton();

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        groupDescField.setEnabled(false);
        groupDescField.setName("groupDescField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupDesc}"), groupDescField, BeanProperty.create("text"), "groupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2");

        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupCode}"), groupCodeField, BeanProperty.create("text"), "groupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        // The left scroll pane holds the Exclude list, and the right one, jScrollPane2, holds the
        // Include list.
        jScrollPane1.setName("jScrollPane1");

        excludeList.setName("excludeList");
        jScrollPane1.setViewportView(excludeList);

        jSeparator1.setName("jSeparator1");

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Exclude");
        jLabel3.setName("jLabel3");

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Include");
        jLabel4.setName("jLabel4");

        jScrollPane2.setName("jScrollPane2");

        includeList.setName("includeList");
        jScrollPane2.setViewportView(includeList);

        // Starts disabled like the fields; the "- >" button moves codes from Exclude to Include.
        includeButton.setText("- >");
        includeButton.setEnabled(false);
        includeButton.setName("includeButton");
        includeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                includeButtonActionPerformed(evt);
            }
        });

        excludeButton.setText("< -");
        excludeButton.setEnabled(false);
        excludeButton.setName("excludeButton");
        excludeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excludeButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Code and description rows sit above a full-width separator, with the status row below
        // them; under the separator the two lists stretch equally at each side of the button
        // column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                            .addComponent(groupDescField, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(34, 34, 34)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusField, 0, 524, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(excludeButton)
                            .addComponent(includeButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The button column splits the list height between the two buttons, and the lists take any
        // extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(groupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(includeButton, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(excludeButton, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Must follow every addBinding call so that all three bindings are bound.
        bindingGroup.bind();
    }

    /**
     * Moves each selected Exclude code to Include and records the grant on the group held in the
     * container.
     */
    private void includeButtonActionPerformed(ActionEvent evt) {
        // The selected values are read again on every test. Removing a code from the list model
        // also drops it from the list's selection, so the array gets one shorter on each pass.
        for (int i = 0; i < excludeList.getSelectedValues().length; i++) {
            String value = excludeList.getSelectedValues()[i].toString();
            ((DefaultListModel) includeList.getModel()).addElement(value);
            ((DefaultListModel) excludeList.getModel()).removeElement(value);
            // Always appends a new row, pointing back at the group, with status 'A', so setEntity
            // will later put this code in Include.
            Usergroupaccess usergroupaccess = new Usergroupaccess();
            usergroupaccess.setGroupCode(entityContainer.getUsergroup());
            // Uses the code string itself as the Access primary key for find.
            usergroupaccess.setAccessCode(entityManager.find(Access.class, value));
            usergroupaccess.setStatus('A');
            entityContainer.getUsergroup().getUsergroupaccessList().add(usergroupaccess);
            // Resets i to 0 for the next pass, since the item just handled has left the selection.
            // With Q and R selected, Q moves first, the selection becomes [R], i returns to 0, R
            // moves, and the loop ends on an empty selection.
            i--;
        }
    }

    /**
     * Moves each selected Include code to Exclude and revokes it on the group without removing any
     * rows.
     */
    private void excludeButtonActionPerformed(ActionEvent evt) {
        for (int i = 0; i < includeList.getSelectedValues().length; i++) {
            String value = includeList.getSelectedValues()[i].toString();
            ((DefaultListModel) excludeList.getModel()).addElement(value);
            ((DefaultListModel) includeList.getModel()).removeElement(value);
            // Checks every row, so all rows for this code are marked, including one added by an
            // include earlier in the same edit.
            for (int j = 0; j < entityContainer.getUsergroup().getUsergroupaccessList().size(); j++) {
                if (entityContainer.getUsergroup().getUsergroupaccessList().get(j).getAccessCode().getAccessCode().equals(value)) {
                    // 'C' is any status other than 'A', which setEntity treats as not granted.
                    entityContainer.getUsergroup().getUsergroupaccessList().get(j).setStatus('C');
                }
            }
            // Same reset as in includeButtonActionPerformed: the handled code leaves the
            // selection, so index 0 is always the next one to move.
            i--;
        }
    }
}

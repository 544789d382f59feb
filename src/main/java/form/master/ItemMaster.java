/*
 * Edits items in the generic master screen. The base class is given the Item query, which matches
 * the filter against code or description and sorts by description. The editor is an ItemPanel
 * built on the master's own entity manager. A unit lookup added under the editor is bound
 * read-write to the buy unit of whatever item the EntityContainer holds, and rowSelectionChanged
 * puts the selected item there. On saving a new item, customSave sets its code from its item
 * group's series.
 */
package form.master;

import entity.Item;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import panel.EntityContainer;
import panel.ItemPanel;

/**
 * Items: ItemPanel edits the item on the master's EntityManager; the unit (buy unit, and so the use unit) is
 * picked below it, and a new item is numbered from its item group's series.
 */
public class ItemMaster extends BaseMaster {

    public ItemMaster() {
        super(Item.class, "SELECT i FROM Item i WHERE i.itemCode LIKE :filter OR i.itemDesc LIKE :filter ORDER BY i.itemDesc", "${itemCode}", "${itemDesc}");
        // Of these masters, ItemPanel alone is constructed with an argument: the entity manager
        // from getBaseEntityManager().
        setBasePanel(new ItemPanel(getBaseEntityManager()));
        initComponents();
        // Must come after initComponents, which is what creates buyUnitField; the lookup starts
        // out disabled there.
        addBaseEditableAlways(buyUnitField);
    }

    @Override
    protected void customSave() {
        // Only a record being added gets a generated code; saving an edited item keeps the code it
        // has.
        if (formState == FormState.ADD) {
            Item item = (Item) fetchEntityFromList();
            // The series is reached through the item's group, so the group has to be set before a
            // new item is saved.
            item.setItemCode(generateCode(item.getItemGroupCode().getSeriesCode()));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // Clearing the container first makes every selection a change from null to the selected
        // item, even when the same item is picked again, and this happens before the base class
        // handles the selection.
        entityContainer.setItem(null);
        entityContainer.setItem((Item) fetchEntityFromList());
        super.rowSelectionChanged();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        unitPanel = new JPanel();
        jLabel1 = new JLabel();
        buyUnitField = new BaseLookup();

        unitPanel.setName("unitPanel"); // NOI18N

        jLabel1.setText("Unit:");
        jLabel1.setName("jLabel1"); // NOI18N

        buyUnitField.setEnabled(false);
        buyUnitField.setLookupType(BaseLookup.LookupType.Unitofmeasure);
        buyUnitField.setName("buyUnitField"); // NOI18N

        // READ_WRITE: a new item in the container pushes its buyUnit into the lookup's entity, and
        // picking a unit in the lookup writes it back to item.buyUnit.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.buyUnit}"), buyUnitField, BeanProperty.create("entity"), "buyUnitFieldEntity");
        // With no item in the container the path is unreadable, and with no unit it is null; in
        // both cases the lookup is set to null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout unitPanelLayout = new GroupLayout(unitPanel);
        unitPanel.setLayout(unitPanelLayout);
        unitPanelLayout.setHorizontalGroup(
            unitPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(unitPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(buyUnitField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        unitPanelLayout.setVerticalGroup(
            unitPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(unitPanelLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(buyUnitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The unit row goes on the SOUTH edge of editorPanel.
        editorPanel.add(unitPanel, BorderLayout.SOUTH);

        // bind() runs after the binding is added, so it starts syncing it; while the container is
        // empty, the lookup starts as null.
        bindingGroup.bind();
    }

    // Variables declaration - do not modify
    private BaseLookup buyUnitField;
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JPanel unitPanel;
    private BindingGroup bindingGroup;
    // End of variables declaration
}

/*
 * Swing form that edits one Item entity through Beans Binding. Scalar fields are bound to the item
 * held by entityContainer. Two tables are bound to observable lists that copy the item's component
 * rows and price rows. setEntity swaps the item and refills both lists, and the plus and minus
 * handlers change the table list and the item's own collection together, so the two stay in step.
 * The entity-manager constructor must store the manager before initComponents runs, because
 * initComponents reads it to build the seeding queries.
 */
package panel;

import converter.DoubleConverter;
import converter.ItemTypeConverter;

import editor.DateEditor;
import editor.DoubleEditor;
import editor.ShortEditor;

import entity.Item;
import entity.Itemitem;
import entity.Itemprice;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ItemPanel extends BasePanel
{
   private JFormattedTextField costField;
   /**
    * Holder whose item property is the source of every scalar binding, so setEntity changes the
    * edited item in one place instead of rebinding each field.
    */
   private EntityContainer entityContainer;
   private EntityManager entityManager;
   private JTextField itemDescField;
   private BaseLookup itemGroupCodeField;
   private JTextField itemSpecsField;
   /**
    * Observable copy of the item's component rows shown in itemitemTable; the add and remove
    * handlers must also change the item's own list, because this copy is separate from it.
    */
   private List<Itemitem> itemitemList;
   /**
    * Never matches any row; it exists only to seed itemitemList with an empty result list.
    */
   private Query itemitemQuery;
   private JTable itemitemTable;
   /**
    * Observable copy of the item's price rows, kept in step with the item's own list in the same
    * way as itemitemList.
    */
   private List<Itemprice> itempriceList;
   private Query itempriceQuery;
   private JTable itempriceTable;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel6;
   private JScrollPane jScrollPane1;
   private JScrollPane jScrollPane2;
   private JButton minusButton;
   private JButton minusButton1;
   private JButton plusButton;
   private JButton plusButton1;
   private JLabel priceLabel;
   private JLabel priceLabel1;
   private JFormattedTextField sellingPriceField;
   private JComboBox statusField;
   private JComboBox typeField;
   /**
    * Collects every binding made in initComponents so they are all bound together at the end of
    * that method.
    */
   private BindingGroup bindingGroup;

   /**
    * Builds the components with whatever entity manager BasePanel already holds; under
    * Beans.isDesignTime() the queries are skipped and the lists start as empty immutable lists.
    */
   public ItemPanel()
   {
      initComponents();
   }

   /**
    * setBaseEntityManager must come first because initComponents reads getBaseEntityManager to
    * create the queries; the controls are registered afterwards because the fields are still null
    * until initComponents has assigned them.
    */
   public ItemPanel(EntityManager entityManager)
   {
      setBaseEntityManager(entityManager);
      initComponents();
      addBaseEditableAlways(typeField);
      addBaseEditableAlways(itemGroupCodeField);
      addBaseEditableAlways(itemDescField);
      addBaseEditableAlways(itemSpecsField);
      addBaseEditableAlways(costField);
      addBaseEditableAlways(sellingPriceField);
      addBaseEditableAlways(statusField);
      addBaseEditableAlways(plusButton);
      addBaseEditableAlways(minusButton);
      addBaseEditableAlways(itemitemTable);
      addBaseEditableAlways(plusButton1);
      addBaseEditableAlways(minusButton1);
      addBaseEditableAlways(itempriceTable);
   }

   /**
    * Returns the item held by entityContainer, which is the same object all bindings read and
    * write.
    */
   @Override
   public Object getEntity()
   {
      return entityContainer.getItem();
   }

   /**
    * Casts to Item, so any other type throws ClassCastException; null clears both tables.
    * Component rows are sorted with Collections.sort, which relies on Itemitem's natural ordering,
    * while price rows keep the order of the item's list.
    */
   @Override
   public void setEntity(Object entity)
   {
      entityContainer.setItem((Item) entity);
      itemitemList.clear();
      if (entity != null)
      {
         // Rows are copied into the observable list rather than shared, so table updates come from
         // this list's change events.
         itemitemList.addAll(entityContainer.getItem().getItemitemList());
         Collections.sort(itemitemList);
      }
      itempriceList.clear();
      if (entity != null) itempriceList.addAll(entityContainer.getItem().getItempriceList());
   }

   public BaseLookup getItemGroupCodeField()
   {
      return itemGroupCodeField;
   }

   public JLabel getPriceLabel()
   {
      return priceLabel;
   }

   /**
    * Creates the components, builds every binding into bindingGroup, lays the panel out, and binds
    * the group last so each field shows the current item from the start.
    */
   private void initComponents()
   {
      bindingGroup = new BindingGroup();

      entityContainer = new EntityContainer();
      entityManager = getBaseEntityManager();
      // The condition 0 = 1 is always false, so getResultList returns an empty list that only
      // serves as the starting content of the observable wrapper.
      itemitemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemitem i WHERE 0 = 1");
      // ObservableCollections.observableList reports adds and removes, which lets the
      // JTableBinding refresh rows when setEntity or the handlers change the list.
      itemitemList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemitemQuery.getResultList());
      itempriceQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemprice i WHERE 0 = 1");
      itempriceList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itempriceQuery.getResultList());
      itemDescField = new JTextField();
      itemSpecsField = new JTextField();
      statusField = new JComboBox<>();
      jLabel1 = new JLabel();
      jLabel4 = new JLabel();
      jLabel3 = new JLabel();
      jLabel6 = new JLabel();
      itemGroupCodeField = new BaseLookup();
      jLabel2 = new JLabel();
      sellingPriceField = new JFormattedTextField();
      priceLabel = new JLabel();
      typeField = new JComboBox<>();
      jScrollPane1 = new JScrollPane();
      itemitemTable = new JTable();
      plusButton = new JButton();
      minusButton = new JButton();
      jScrollPane2 = new JScrollPane();
      itempriceTable = new JTable();
      plusButton1 = new JButton();
      minusButton1 = new JButton();
      costField = new JFormattedTextField();
      priceLabel1 = new JLabel();

      itemDescField.setEnabled(false);
      itemDescField.setName("itemDescField"); // NOI18N

      // READ_WRITE copies edits back into item.itemDesc; when the item is null the property is
      // unreadable and the field shows an empty string instead.
      Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemDesc}"), itemDescField, BeanProperty.create("text"), "itemDescFieldText");
      binding.setSourceNullValue("");
      binding.setSourceUnreadableValue("");
      bindingGroup.addBinding(binding);

      itemSpecsField.setEnabled(false);
      itemSpecsField.setName("itemSpecsField"); // NOI18N

      binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemSpecs}"), itemSpecsField, BeanProperty.create("text"), "itemSpecsFieldText");
      binding.setSourceNullValue("");
      binding.setSourceUnreadableValue("");
      bindingGroup.addBinding(binding);

      // statusConverter supplies both the combo model here and the converter on the binding below,
      // so the listed choices and the stored status values come from one source.
      statusField.setModel(statusConverter.getModel());
      statusField.setEnabled(false);
      statusField.setName("statusField"); // NOI18N

      // A null or unreadable status leaves the combo with no selection.
      binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
      binding.setSourceNullValue(null);
      binding.setSourceUnreadableValue(null);
      binding.setConverter(statusConverter);
      bindingGroup.addBinding(binding);

      jLabel1.setText("Brand:");
      jLabel1.setName("jLabel1"); // NOI18N

      jLabel4.setText("Size:");
      jLabel4.setName("jLabel4"); // NOI18N

      jLabel3.setText("Description:");
      jLabel3.setName("jLabel3"); // NOI18N

      jLabel6.setText("Status:");
      jLabel6.setName("jLabel6"); // NOI18N

      itemGroupCodeField.setEnabled(false);
      // Excludes item groups whose code is BREADS or CAKES from the lookup's choices.
      itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
      itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
      itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

      // Binds the lookup's entity property, so item.itemGroupCode holds the chosen group object
      // rather than a text code.
      binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("entity"), "itemGroupCodeFieldEntity");
      binding.setSourceNullValue(null);
      binding.setSourceUnreadableValue(null);
      bindingGroup.addBinding(binding);

      jLabel2.setText("Item Group:");
      jLabel2.setName("jLabel2"); // NOI18N

      // Pattern #,##0.00 shows 1234.5 as 1,234.50; NumberFormatter parses typed text back to a
      // Number, and DoubleConverter converts between that and the entity's price.
      sellingPriceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
      sellingPriceField.setEnabled(false);
      sellingPriceField.setName("sellingPriceField"); // NOI18N

      binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sellingPrice}"), sellingPriceField, BeanProperty.create("value"), "sellingPriceFieldValue");
      binding.setSourceNullValue(null);
      binding.setSourceUnreadableValue(null);
      binding.setConverter(new DoubleConverter());
      bindingGroup.addBinding(binding);

      priceLabel.setText("Selling Price:");
      priceLabel.setName("priceLabel"); // NOI18N

      // One ItemTypeConverter supplies the combo model and a second instance converts bound
      // values; both are built the same way, so model entries and converted values match.
      typeField.setModel(new ItemTypeConverter().getModel());
      typeField.setEnabled(false);
      typeField.setName("typeField");
      binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.type}"), typeField, BeanProperty.create("selectedItem"), "typeFieldSelectedItem");
      binding.setSourceNullValue(null);
      binding.setSourceUnreadableValue(null);
      binding.setConverter(new ItemTypeConverter());
      bindingGroup.addBinding(binding);
      
      jScrollPane1.setName("jScrollPane1");

      itemitemTable.setName("itemitemTable"); // NOI18N

      // Column order fixes the indices used below: 0 Seq, 1 Item, 2 Model, 3 Quantity, 4 Unit.
      // Only Seq and Quantity are editable; the other three read through item2 and cannot be
      // changed here.
      JTableBinding jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, itemitemList, itemitemTable, "itemitemTableElements");
      JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
      columnBinding.setColumnName("Seq");
      // Short matches the ShortEditor fitted to column 0 below.
      columnBinding.setColumnClass(Short.class);
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${item2.itemDesc}"));
      columnBinding.setColumnName("Item");
      columnBinding.setColumnClass(String.class);
      columnBinding.setEditable(false);
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${item2.itemSpecs}"));
      columnBinding.setColumnName("Model");
      columnBinding.setColumnClass(String.class);
      columnBinding.setEditable(false);
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
      columnBinding.setColumnName("Quantity");
      columnBinding.setColumnClass(Double.class);
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${item2.buyUnit.unitOfMeasureDesc}"));
      columnBinding.setColumnName("Unit");
      columnBinding.setColumnClass(String.class);
      columnBinding.setEditable(false);
      jTableBinding.setSourceNullValue(null);
      jTableBinding.setSourceUnreadableValue(null);
      bindingGroup.addBinding(jTableBinding);
      // Bound here, before the group, so the table's columns exist when the widths and editors are
      // set by position just below.
      jTableBinding.bind();
      jScrollPane1.setViewportView(itemitemTable);
      if (itemitemTable.getColumnModel().getColumnCount() > 0) {
         itemitemTable.getColumnModel().getColumn(0).setPreferredWidth(50);
         // Pattern # accepts whole numbers only, matching the short sequence number.
         itemitemTable.getColumnModel().getColumn(0).setCellEditor(new ShortEditor("#"));
         itemitemTable.getColumnModel().getColumn(1).setPreferredWidth(200);
         itemitemTable.getColumnModel().getColumn(2).setPreferredWidth(100);
         itemitemTable.getColumnModel().getColumn(3).setPreferredWidth(50);
         // Quantity is edited with the same #,##0.00 pattern as the price fields.
         itemitemTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
         itemitemTable.getColumnModel().getColumn(4).setPreferredWidth(50);
      }
 
      plusButton.setText("+");
      plusButton.setEnabled(false);
      plusButton.setName("plusButton"); // NOI18N
      // Each button listener only forwards to its private handler method, which holds the real
      // work.
      plusButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            plusButtonActionPerformed(evt);
         }
      });

      minusButton.setText("-");
      minusButton.setEnabled(false);
      minusButton.setName("minusButton"); // NOI18N
      minusButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            minusButtonActionPerformed(evt);
         }
      });
      
      jScrollPane2.setName("jScrollPane2");

      itempriceTable.setName("itempriceTable");

      // Column indices used below: 0 Date, 1 Price, 2 Cost; all three are editable.
      jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, itempriceList, itempriceTable, "itemPriceTableElements");
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${effectivityDate}"));
      columnBinding.setColumnName("Date");
      columnBinding.setColumnClass(Date.class);
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
      columnBinding.setColumnName("Price");
      columnBinding.setColumnClass(Double.class);
      columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cost}"));
      columnBinding.setColumnName("Cost");
      columnBinding.setColumnClass(Double.class);
      jTableBinding.setSourceNullValue(null);
      jTableBinding.setSourceUnreadableValue(null);
      bindingGroup.addBinding(jTableBinding);
      jTableBinding.bind();
      jScrollPane2.setViewportView(itempriceTable);
      if (itempriceTable.getColumnModel().getColumnCount() > 0) {
         // Date and amount columns get matching editor and renderer pairs, so edited and displayed
         // values use the same format.
         itempriceTable.getColumnModel().getColumn(0).setCellEditor(new DateEditor());
         itempriceTable.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
         itempriceTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
         itempriceTable.getColumnModel().getColumn(1).setCellRenderer(new AmountRenderer());
         itempriceTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
         itempriceTable.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
      }

      plusButton1.setText("+");
      plusButton1.setEnabled(false);
      plusButton1.setName("plusButton1"); // NOI18N
      plusButton1.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            plusButton1ActionPerformed(evt);
         }
      });

      minusButton1.setText("-");
      minusButton1.setEnabled(false);
      minusButton1.setName("minusButton1"); // NOI18N
      minusButton1.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            minusButton1ActionPerformed(evt);
         }
      });

      costField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
      costField.setEnabled(false);
      costField.setName("costField"); // NOI18N

      // Same #,##0.00 format and DoubleConverter as the selling price, bound to item.cost.
      binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.cost}"), costField, BeanProperty.create("value"));
      binding.setConverter(new DoubleConverter());
      bindingGroup.addBinding(binding);

      priceLabel1.setText("Cost:");
      priceLabel1.setName("priceLabel1"); // NOI18N

      // Horizontal layout runs in four columns: left labels and the first pair of buttons, the
      // left fields and component table, the right labels and the second pair of buttons, then the
      // right fields and price table, with an 18-pixel gap between the halves.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                  .addComponent(jLabel1)
                  .addComponent(priceLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(jLabel3)
                  .addComponent(plusButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(minusButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                  .addComponent(itemDescField)
                  .addComponent(typeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addGroup(layout.createSequentialGroup()
                     .addComponent(sellingPriceField, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(priceLabel1)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(costField)))
               .addGap(18, 18, 18)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                  .addComponent(jLabel6)
                  .addComponent(jLabel4)
                  .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(minusButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(plusButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addComponent(itemSpecsField, GroupLayout.Alignment.TRAILING)
                  .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                  .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE))
               .addContainerGap())
      );
      // Vertical layout stacks rows: item group and type, description and size, selling price with
      // cost and status, and finally both 127-pixel tables with their plus and minus buttons
      // beside them.
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createSequentialGroup()
                     .addGap(3, 3, 3)
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                  .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel3)
                  .addComponent(itemSpecsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel4))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(sellingPriceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(priceLabel)
                  .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel6)
                  .addComponent(costField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(priceLabel1))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(GroupLayout.Alignment.TRAILING,
                  layout.createSequentialGroup()
                     .addComponent(plusButton)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                     .addComponent(minusButton))
               .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                           .addComponent(plusButton1)
                           .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                           .addComponent(minusButton1))
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)))
                  .addGap(0, 0, Short.MAX_VALUE)))
               .addContainerGap())
      );

      // Each text field is linked to its label's height, so both change size together and keep a
      // shared baseline.
      layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemDescField, jLabel3});
      layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemSpecsField, jLabel4});

      // Activates every binding in the group, so changing entityContainer's item afterwards
      // refreshes all fields.
      bindingGroup.bind();
   }

   /**
    * Opens ItemDialog to pick a component item and adds a row only when getPrimaryKey() is
    * non-null, linking the edited item as item1 and the picked one as item2.
    */
   private void plusButtonActionPerformed(ActionEvent evt)
   {
      ItemDialog dialog = new ItemDialog(null, null, entityManager);
      dialog.loadData();
      dialog.setVisible(true);
      if (dialog.getPrimaryKey() != null)
      {
         // EntityManager.find loads the picked item by the primary key the dialog returned.
         Item item = entityManager.find(Item.class, dialog.getPrimaryKey());
         Itemitem itemitem = new Itemitem();
         itemitem.setItem1(entityContainer.getItem());
         itemitem.setItem2(item);
         // Next sequence is the last row's seq plus one: an empty list gives 0 and then 1; a last
         // row with seq 3 gives 4. It is read before the add, and the short cast wraps 32767 to
         // -32768.
         short seq = itemitemList.isEmpty() ? 0 : itemitemList.get(itemitemList.size() - 1).getSeq();
         itemitemList.add(itemitem);
         itemitem.setSeq((short) (seq + 1));
         // The row also goes into the item's own list, so the entity sees the same rows as the
         // table.
         entityContainer.getItem().getItemitemList().add(itemitem);
      }
   }

   /**
    * Removes the selected component row from the table list, the item's list and the entity
    * manager; nothing happens when no row is selected, which getSelectedRow reports as -1.
    */
   private void minusButtonActionPerformed(ActionEvent evt)
   {
      if (itemitemTable.getSelectedRow() != -1)
      {
         // convertRowIndexToModel maps the view row to the list index, which differ if the table
         // is sorted or filtered.
         Itemitem itemitem = itemitemList.get(itemitemTable.convertRowIndexToModel(itemitemTable.getSelectedRow()));
         itemitemList.remove(itemitem);
         entityContainer.getItem().getItemitemList().remove(itemitem);
         // Under JPA, remove on a row that was never persisted is ignored, so rows added and
         // removed in one session leave no trace.
         getBaseEntityManager().remove(itemitem);
      }
   }

   /**
    * Appends a blank price row linked to the edited item with status 'N'; date, price and cost
    * keep Itemprice's defaults until edited in the table.
    */
   private void plusButton1ActionPerformed(ActionEvent evt)
   {
      Itemprice itemprice = new Itemprice();
      itemprice.setItemCode(entityContainer.getItem());
      itemprice.setStatus('N');
      itempriceList.add(itemprice);
      entityContainer.getItem().getItempriceList().add(itemprice);
   }

   /**
    * Mirrors minusButtonActionPerformed for price rows: map the selected view row to the model,
    * then remove it from both lists and from the entity manager.
    */
   private void minusButton1ActionPerformed(ActionEvent evt)
   {
      if (itempriceTable.getSelectedRow() != -1)
      {
         Itemprice itemprice = itempriceList.get(itempriceTable.convertRowIndexToModel(itempriceTable.getSelectedRow()));
         itempriceList.remove(itemprice);
         entityContainer.getItem().getItempriceList().remove(itemprice);
         getBaseEntityManager().remove(itemprice);
      }
   }
}

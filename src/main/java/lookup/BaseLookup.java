/*
 * A form field for choosing one entity. A disabled text field shows the current choice, and a
 * button opens a lookup dialog picked by lookupType. On the first click the handler walks up the
 * container tree to find the enclosing form and, if none was set, its EntityManager. The chosen
 * primary key is then loaded through that manager and stored with setEntity, which fires 'entity'
 * and 'primaryKey' property changes. Disabling the field turns the button into View, which shows
 * the current entity in a panel instead.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.CustomerPanel;
import panel.DiscountPanel;
import panel.EmployeePanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends JPanel {
    // Variables declaration - do not modify//GEN-BEGIN:variables

    public static enum LookupType {

        Area,
        Bank,
        Customer,
        Discount,
        Employee,
        Item,
        Itemgroup,
        Gasoline,
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType,
        Salesman,
        Series,
        Shipper,
        Site,
        Supplier,
        Terms,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal,
        Withdrawalreturn,
        Withdrawalsummary,
        WithdrawalType
    };
    /**
     * Must be set before the first click, because switching on a null enum throws
     * NullPointerException.
     */
    LookupType lookupType;
    /**
     * Current selection, held as Object but cast to BaseEntity by getPrimaryKey, so it must be a
     * BaseEntity or null.
     */
    Object entity;
    /**
     * When true, Select loads the chosen row with a pessimistic read lock instead of a plain find
     * and refresh.
     */
    boolean lockEntity = false;
    /**
     * These three are filled by the ancestor walk on the first click; while baseForm stays null
     * the walk runs again on each click.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * If still null when the ancestor walk finds a BaseForm, it is taken from that form; a manager
     * set earlier is kept.
     */
    EntityManager entityManager;
    /**
     * Passed unchanged to every dialog constructor, so its expected shape depends on the dialog
     * chosen by lookupType.
     */
    String filter = null;
    /**
     * Brand remembered from the last Item lookup and handed to the next Item dialog.
     */
    String brand = null;
    JButton selectButton;
    private JTextField textField;

    /**
     * Ignores its argument and changes no state.
     */
    public void setHasTransaction(boolean hasTransaction) {
    }
    // End of variables declaration//GEN-END:variables

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
    
    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Does not call the superclass, so the panel itself stays enabled. Instead it swaps the button
     * between Select and View, and the click handler dispatches on that action command.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    /**
     * Reports true whether or not the button actually received focus.
     */
    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * The old key is read before the field changes so the 'primaryKey' event carries both values.
     * Both events fire after the field is updated, so listeners calling getEntity see the new
     * value. Component.firePropertyChange skips an event whose non-null old and new values are
     * equal, so choosing the same entity again fires no 'entity' event.
     */
    public void setEntity(Object entity) {
        String oldPrimaryKey = getPrimaryKey();

        if (entity == null) {
            textField.setText("");
        } else {
            textField.setText(entity.toString());
            // Caret at 0 keeps the start of a long toString visible in the narrow field.
            textField.setCaretPosition(0);
        }

        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
        firePropertyChange("primaryKey", oldPrimaryKey, getPrimaryKey());
    }

    /**
     * Returns the text form of the entity's key, or null when nothing is selected.
     */
    public String getPrimaryKey() {
        if (entity != null) {
            return ((BaseEntity) entity).getPrimarykey().toString();
        } else {
            return null;
        }
    }

    /**
     * Creates new form BaseLookup
     */
    public BaseLookup() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        selectButton = new JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setPreferredSize(new Dimension(200, 23));

        // The text field is display-only; the selection changes only through the button or
        // setEntity.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.setPreferredSize(new Dimension(67, 24));
        selectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The text field stretches from 127 pixels to fill the width, while the button stays fixed
        // at 67.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void selectButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectButtonActionPerformed
        // The walk goes all the way to the top rather than stopping at the first match, so with
        // nested BasePanels the outermost one is kept.
        if (baseForm == null) {
            Container container = this.getParent();

            while (container != null) {
                if (container instanceof BasePanel) {
                    basePanel = (BasePanel) container;
                }
                if (container instanceof BaseForm) {
                    baseForm = (BaseForm) container;
                    
                    if (entityManager == null) {
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }
                if (container instanceof MainMDI) {
                    mainMDI = (MainMDI) container;
                }

                container = container.getParent();
            }
        }

        // Select path: build the dialog for lookupType, show it, then load whatever primary key it
        // returns.
        if (evt.getActionCommand().equals("Select")) {
            LookupDialog dialog = null;

            switch (lookupType) {
                case Area:
                    dialog = new AreaDialog(null, filter, entityManager);
                    break;
                case Bank:
                    dialog = new BankDialog(null, filter, entityManager);
                    break;
                case Customer:
                    dialog = new CustomerDialog(null, filter, entityManager);
                    break;
                case Discount:
                    dialog = new DiscountDialog(null, filter, entityManager);
                    break;
                case Employee:
                    dialog = new EmployeeDialog(null, filter, entityManager);
                    break;
                case Item:
                    dialog = new ItemDialog(null, filter, entityManager);
                    // For items the brand control is shown before the data loads, and a remembered
                    // brand is applied after loadData.
                    dialog.showBrand();
                    break;
                case Itemgroup:
                    dialog = new ItemgroupDialog(null, filter, entityManager);
                    break;
                case Purchasing:
                    dialog = new PurchasingDialog(null, filter, filter, entityManager);
                    break;
                case Receiving:
                    dialog = new ReceivingDialog(null, null, null, filter, entityManager);
                    break;
                case ReceivingForPayment:
                    dialog = new ReceivingsummaryDialogForPayment(null, filter, filter, entityManager);
                    break;
                case Receivingsummary:
                    dialog = new ReceivingsummaryDialog(null, filter, entityManager);
                    break;
                case ReceivingType:
                    dialog = new ReceivingTypeDialog(null, filter, entityManager);
                    break;
                case Salesman:
                    dialog = new SalesmanDialog(null, filter, entityManager);
                    break;
                case Series:
                    dialog = new SeriesDialog(null, filter, entityManager);
                    break;
                case Shipper:
                    dialog = new ShipperDialog(null, filter, entityManager);
                    break;
                case Site:
                    dialog = new SiteDialog(null, filter, entityManager);
                    break;
                case Supplier:
                    dialog = new SupplierDialog(null, filter, entityManager);
                    break;
                case Terms:
                    dialog = new TermsDialog(null, filter, entityManager);
                    break;
                case Unitofmeasure:
                    dialog = new UnitofmeasureDialog(null, filter, entityManager);
                    break;
                case User:
                    dialog = new UserDialog(null, filter, entityManager);
                    break;
                case Usergroup:
                    dialog = new UsergroupDialog(null, filter, entityManager);
                    break;
                case Withdrawal:
                    dialog = new WithdrawalDialog(null, filter, false, filter, filter, entityManager);
                    break;
                case Withdrawalreturn:
                    dialog = new WithdrawalreturnDialog(null, filter, entityManager);
                    break;
                case Withdrawalsummary:
                    dialog = new WithdrawalsummaryDialog(null, filter, null, entityManager);
                    break;
                case WithdrawalType:
                    dialog = new WithdrawalTypeDialog(null, filter, entityManager);
                    break;
            }

            // Reached for a LookupType with no case above.
            if (dialog == null) {
                return;
            }

            dialog.loadData();

            if (lookupType == LookupType.Item && brand != null) {
                dialog.setBrand(brand);
            }

            // The selection is read as soon as setVisible returns.
            dialog.setLocationRelativeTo(baseForm);
            dialog.setVisible(true);

            BaseEntity returnedEntity = null;

            // A null key clears the field, so closing the dialog without choosing also drops the
            // previous selection.
            if (dialog.getPrimaryKey() != null) {
                // The brand is remembered even when the locked load below fails.
                if (lookupType == LookupType.Item) {
                    brand = dialog.getBrand();
                }

                if (lockEntity) {
                    try {
                        // If the lock cannot be taken, the user is told and returnedEntity stays
                        // null, so setEntity(null) below clears the field.
                        returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                    }
                } else {
                    // The entity is found, merged to get a managed instance, then refreshed so the
                    // field shows current database state rather than cached values. A key whose
                    // row no longer exists gives null and clears the field.
                    returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                    if (returnedEntity != null) {
                        entityManager.refresh(entityManager.merge(returnedEntity));
                    }
                }

                setEntity(returnedEntity);
            } else {
                setEntity(null);
            }
        } else if (evt.getActionCommand().equals("View")) {
            // View path: show the current entity, which may be null, in the edit panel for its
            // type. Transaction types have no panel here, so nothing opens for them.
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel = null;

            switch (lookupType) {
                case Area:
                    panel = new AreaPanel();
                    break;
                case Bank:
                    panel = new BankPanel();
                    break;
                case Customer:
                    panel = new CustomerPanel();
                    break;
                case Discount:
                    panel = new DiscountPanel();
                    break;
                case Employee:
                    panel = new EmployeePanel();
                    break;
                case Item:
                    panel = new ItemPanel(null);
                    break;
                case Itemgroup:
                    panel = new ItemgroupPanel();
                    break;
                case Salesman:
                    panel = new SalesmanPanel();
                    break;
                case Series:
                    panel = new SeriesPanel();
                    break;
                case Shipper:
                    panel = new ShipperPanel();
                    break;
                case Site:
                    panel = new SitePanel();
                    break;
                case Supplier:
                    panel = new SupplierPanel();
                    break;
                case Terms:
                    panel = new TermsPanel();
                    break;
                case Unitofmeasure:
                    panel = new UnitofmeasurePanel();
                    break;
                case User:
                    panel = new UserPanel();
                    break;
                case Usergroup:
                    panel = new UsergroupPanel();
                    break;
            }

            if (panel != null) {
                panel.setEntity(entity);
                dialog.getContentPane().add(panel);
                dialog.pack();
                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);
            }
        }
    }//GEN-LAST:event_selectButtonActionPerformed

    private void selectButtonKeyPressed(KeyEvent evt) {//GEN-FIRST:event_selectButtonKeyPressed
        // Enter on the focused button acts like a click, which runs the action handler with the
        // current Select or View command.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            selectButton.doClick();
        }
    }//GEN-LAST:event_selectButtonKeyPressed

    private void moveDialog(JDialog dialog) {
        Point p = getLocationOnScreen();

        if (p.x > dialog.getOwner().getWidth() / 2) {
            p.move(p.x - dialog.getWidth() + this.getWidth() - 5, p.y);
        }
        if (p.y > dialog.getOwner().getHeight() / 2) {
            p.move(p.x, p.y - dialog.getHeight() - 5);
        } else {
            p.move(p.x, p.y + this.getHeight() + 5);
        }

        dialog.setLocation(p);
    }

    /**
     * Lets callers open the lookup from code; it runs Select or View depending on the current
     * enabled state.
     */
    public void doClick() {
        selectButton.doClick();
    }
}

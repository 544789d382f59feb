/*
 * Creates an item group tied to a test numbering series through the Item Group screen. It then
 * creates an item in that group through the Item screen and checks what is stored. The item gets
 * two prices, one effective today and one tomorrow; only today's price should become the selling
 * price and be marked active. Every row the test makes is removed before and after the class.
 */
package form;

import static form.MasterScreens.click;
import static form.MasterScreens.edt;
import static form.MasterScreens.entity;
import static form.MasterScreens.open;
import static org.junit.jupiter.api.Assertions.assertEquals;

import entity.Item;
import entity.Itemgroup;
import entity.Itemprice;
import entity.Series;
import entity.Unitofmeasure;

import form.master.ItemMaster;
import form.master.ItemgroupMaster;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;
import support.Dialogs;

class ItemMasterTest {

    @BeforeAll
    static void setUp() {
        cleanUp();
        // LastNo starts at 0, so the first item numbered from this series is expected to be
        // "M-I-0001".
        Db.exec("INSERT INTO series (SeriesCode, SeriesDesc, LastNo, Status, CreatedID, CreatedDate) VALUES ('M-I', 'M-ITEMS', 0, 'A', 'admin', NOW())");
        Db.loginAdmin();
        Dialogs.reset();
    }

    @AfterAll
    static void cleanUp() {
        // Deletes run from child tables up: prices, then items, then the group and the series.
        Db.exec("DELETE FROM itemprice WHERE ItemCode LIKE 'M-I-%'");
        Db.exec("DELETE FROM item WHERE ItemCode LIKE 'M-I-%'");
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode = 'M-IG'");
        Db.exec("DELETE FROM series WHERE SeriesCode = 'M-I'");
    }

    @Test
    void anItemGetsItsGroupBrandUnitsAndPricesAndAFuturePriceStaysPending() {
        ItemgroupMaster group = open(ItemgroupMaster::new, "Item Group");
        click(group, "addButton");
        BaseLookup series = Dialogs.find(group, BaseLookup.class, "seriesCodeField");
        edt(() -> {
            Dialogs.find(group, JTextField.class, "itemGroupCodeField").setText("M-IG");
            Dialogs.find(group, JTextField.class, "itemGroupDescField").setText("M-GROUP");
            // The series lookup is expected to show "Select" before a series is chosen.
            assertEquals("Select", Dialogs.find(series, JButton.class, "selectButton").getText());
            series.setEntity(group.getBaseEntityManager().find(Series.class, "M-I"));
        });
        click(group, "saveButton");

        ItemMaster form = open(ItemMaster::new, "Item");
        click(form, "addButton");
        Item item = (Item) entity(form);
        EntityManager em = form.getBaseEntityManager();
        edt(() -> {
            Dialogs.find(form, BaseLookup.class, "itemGroupCodeField").setEntity(em.find(Itemgroup.class, "M-IG"));
            Dialogs.find(form, BaseLookup.class, "buyUnitField").setEntity(em.find(Unitofmeasure.class, "PC"));
            Dialogs.find(form, JComboBox.class, "typeField").setSelectedItem("GENERAL");
            Dialogs.find(form, JTextField.class, "itemDescField").setText("M-ITEM");
        });
        // Each click adds one price row; the two rows are filled below by index.
        click(form, "plusButton1");
        click(form, "plusButton1");
        edt(() -> {
            Itemprice today = item.getItempriceList().get(0);
            today.setEffectivityDate(new Date());
            today.setPrice(100);
            Itemprice tomorrow = item.getItempriceList().get(1);
            tomorrow.setEffectivityDate(new Date(System.currentTimeMillis() + 86400000L));
            tomorrow.setPrice(120);
        });
        click(form, "saveButton");

        assertEquals("[]", Dialogs.messages.toString());
        assertEquals("M-I-0001", item.getItemCode());
        // The stored row must hold the group, the combo's "GENERAL" stored as "G", "PC" for both
        // units although only the buy unit was set, and today's price 100 as the selling price.
        assertEquals(Arrays.asList("M-IG", "G", "PC", "PC", 100.0), Arrays.asList((Object[]) Db.single(
                "SELECT ItemGroupCode, Type, BuyUnit, UseUnit, SellingPrice FROM item WHERE ItemCode = 'M-I-0001'")));
        List<?> statuses = Db.em().createNativeQuery("SELECT Status FROM itemprice WHERE ItemCode = 'M-I-0001' ORDER BY EffectivityDate").getResultList();
        // Ordered by date, today's price is active 'A' and tomorrow's stays 'N'.
        assertEquals("[A, N]", statuses.toString());
    }
}

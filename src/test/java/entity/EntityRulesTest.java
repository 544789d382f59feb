/*
 * Checks entity mappings and the business rules kept inside entity classes. One admin
 * EntityManager opens before all tests and closes after them. Only the schema test and the "RR"
 * transaction-type lookup use it. The other tests build entities in memory and read back computed
 * values, validation messages, property-change events and price effectivity.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.EntityType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Db;

class EntityRulesTest {

    private static EntityManager em;

    @BeforeAll
    static void login() {
        em = Db.loginAdmin();
    }

    @AfterAll
    static void close() {
        em.close();
    }

    @Test
    void everyEntityLoadsFromTheSchema() {
        // Expects exactly 43 mapped entities, so adding or removing an entity class means changing
        // this count.
        assertEquals(43, em.getMetamodel().getEntities().size());
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            // Each entity gets a small query capped at five rows, so a mapping that does not match
            // its table fails here without loading whole tables.
            em.createQuery("SELECT x FROM " + type.getName() + " x").setMaxResults(5).getResultList();
        }
        assertFalse(em.createQuery("SELECT u FROM Usergroupaccess u WHERE u.groupCode.groupCode = 'ADMIN'").getResultList().isEmpty());
    }

    @Test
    void receivingDetailSaveErrors() {
        Receivingsummary rr = new Receivingsummary();
        rr.setTypeCode(em.find(Transactiontype.class, "RR"));
        Receiving line = new Receiving();
        line.setReceivingNo(rr);
        line.setItemCode(new Item());
        line.setPrice(10d);
        line.setReceivedQuantity(0d);
        assertEquals("Quantity cannot be zero.", line.getSaveError());
        line.setReceivedQuantity(-1d);
        assertEquals("Quantity cannot be negative.", line.getSaveError());

        // Linking the line to a purchase order of 5 brings in the balance rule: receiving 6
        // exceeds it, and receiving exactly 5 returns the no-error message.
        Purchasing po = new Purchasing();
        po.setOrderQuantity(5d);
        po.getReceivingList().add(line);
        line.setPurchasingID(po);
        line.setReceivedQuantity(6d);
        assertEquals("Cannot order more than PO available balance.", line.getSaveError());
        line.setReceivedQuantity(5d);
        assertEquals(line.msgNoError(), line.getSaveError());
    }

    @Test
    void deliveryLineAmountAfterDiscountsAndReturns() {
        Withdrawal line = new Withdrawal();
        line.setPrice(100d);
        line.setPercentage1(0.1f);
        line.setReleasedQuantity(10d);
        // Amount is price times released quantity less the 10% discount: 100 × 10 = 1000, minus
        // 100, gives 900.
        assertEquals(900d, line.getAmount(), 0.01);
        line.setReturnQuantity(2d);
        // Received quantity is released less returned, 10 − 2 = 8, and the amount follows it: 100
        // × 8 = 800, less 10%, is 720.
        assertEquals(8d, line.getReceivedQuantity(), 0);
        assertEquals(720d, line.getAmount(), 0.01);
    }

    @Test
    void clearingAnOptionalValueThroughItsSetter() {
        Item item = new Item();
        item.setItemSpecs("red");
        item.setItemSpecs(null);
        assertNull(item.getItemSpecs());

        Payroll payroll = new Payroll();
        payroll.setStartDate(new Date());
        payroll.setStartDate(null);
        assertNull(payroll.getEndDate());
    }

    @Test
    void deliveryLinePriceChangeReachesItsListeners() {
        Withdrawal line = new Withdrawal();
        List<Object> prices = new ArrayList<>();
        line.addPropertyChangeListener(e -> {
            if ("price".equals(e.getPropertyName())) {
                prices.add(e.getNewValue());
            }
        });
        line.setPrice(100d);
        assertEquals(List.of(100d), prices);
    }

    @Test
    void itemPriceTakesEffectOnItsDate() {
        Item item = new Item();
        item.setSellingPrice(50d);
        Itemprice due = new Itemprice();
        due.setPrice(60d);
        due.setStatus('N');
        // 86400000 ms is one day, so this price fell due yesterday and the next one is due
        // tomorrow.
        due.setEffectivityDate(new Date(java.lang.System.currentTimeMillis() - 86400000L));
        Itemprice future = new Itemprice();
        future.setPrice(70d);
        future.setStatus('N');
        future.setEffectivityDate(new Date(java.lang.System.currentTimeMillis() + 86400000L));
        item.getItempriceList().add(due);
        item.getItempriceList().add(future);

        // Only the due price is applied: it becomes the selling price and is marked 'A', while the
        // future price keeps its 'N' status.
        item.checkEffectivity();

        assertEquals(60d, item.getSellingPrice(), 0);
        assertEquals('A', (char) due.getStatus());
        assertEquals('N', (char) future.getStatus());
    }
}

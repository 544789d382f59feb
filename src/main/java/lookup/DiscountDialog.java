/*
 * Lists active discounts as Code and Description columns. Each appended fragment ends in a space
 * so the joined SQL keeps its words apart, and entityClass tells LookupDialog to use Discount.
 */
package lookup;

import entity.Discount;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class DiscountDialog extends LookupDialog {

    public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Discount List");

        query.append("SELECT DiscountID 'Code' ");
        query.append(",DiscountDesc 'Description' ");
        query.append("FROM discount ");
        query.append("WHERE Status = 'A' ");

        entityClass = Discount.class;
    }

}

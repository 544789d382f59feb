/*
 * Lists active shippers under the captions Code and Name. The SQL text is appended to the
 * inherited query, and entityClass is set to Shipper for LookupDialog.
 */
package lookup;

import entity.Shipper;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Shipper List");

        query.append("SELECT ShipperCode 'Code' ");
        query.append(",ShipperName 'Name' ");
        query.append("FROM shipper ");
        query.append("WHERE Status = 'A' ");

        entityClass = Shipper.class;
    }

}

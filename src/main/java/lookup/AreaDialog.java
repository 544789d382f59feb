/*
 * Lists active areas, the rows with Status 'A', under the captions Code and Description. It does
 * this by appending SQL text to the inherited query and naming Area as the entity class for
 * LookupDialog.
 */
package lookup;

import entity.Area;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {

    public AreaDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Area List");

        query.append("SELECT AreaCode 'Code' ");
        query.append(",AreaDesc 'Description' ");
        query.append("FROM area ");
        query.append("WHERE Status = 'A' ");

        entityClass = Area.class;
    }

}

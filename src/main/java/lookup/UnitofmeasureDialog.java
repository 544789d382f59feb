/*
 * Lists active units of measure under the captions Code and Description. The SQL fragments each
 * end in a space before the next is appended, and Unitofmeasure is the entity class.
 */
package lookup;

import entity.Unitofmeasure;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Unit of Measure List");

        query.append("SELECT UnitOfMeasureCode 'Code' ");
        query.append(",UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        query.append("WHERE Status = 'A' ");

        entityClass = Unitofmeasure.class;
    }

}

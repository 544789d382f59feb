/*
 * Lists active series by code and description through SQL appended to the inherited query. Series
 * is named as the entity class that LookupDialog works with.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Series List");

        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesDesc 'Description' ");
        query.append("FROM series ");
        query.append("WHERE Status = 'A' ");

        entityClass = Series.class;
    }

}

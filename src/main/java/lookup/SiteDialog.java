/*
 * Lists active sites as Code and Name columns. It fills the inherited query with space-terminated
 * SQL fragments and sets Site as the entity class.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {

    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Site List");

        query.append("SELECT SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");

        entityClass = Site.class;
    }

}

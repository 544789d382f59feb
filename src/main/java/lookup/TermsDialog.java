/*
 * Lists active payment terms, those with Status 'A', by code and description. It builds the SQL in
 * the inherited query and names Terms as the entity class.
 */
package lookup;

import entity.Terms;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class TermsDialog extends LookupDialog {

    public TermsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Terms List");

        query.append("SELECT TermCode 'Code' ");
        query.append(",TermDesc 'Description' ");
        query.append("FROM terms ");
        query.append("WHERE Status = 'A' ");

        entityClass = Terms.class;
    }

}

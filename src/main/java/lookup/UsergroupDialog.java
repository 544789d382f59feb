/*
 * Lists active user groups under the dialog title Access Group List, with Code and Description
 * columns. It builds the SQL in the inherited query and sets Usergroup as the entity class.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Access Group List");

        query.append("SELECT GroupCode 'Code' ");
        query.append(",GroupDesc 'Description' ");
        query.append("FROM usergroup ");
        query.append("WHERE Status = 'A' ");

        entityClass = Usergroup.class;
    }

}

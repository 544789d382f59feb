/*
 * Lists active users with a code and three name columns. Each caption is a quoted alias, so
 * captions such as Last Name may contain spaces, and User is set as the entity class for
 * LookupDialog.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("User List");

        query.append("SELECT UserCode 'Code' ");
        query.append(",LastName 'Last Name' ");
        query.append(",FirstName 'First Name' ");
        query.append(",MiddleName 'Middle Name' ");
        query.append("FROM user ");
        query.append("WHERE Status = 'A' ");

        entityClass = User.class;
    }

}

/*
 * Lists active employees under the captions Code and Name. The SQL is built from space-terminated
 * fragments in the inherited query, and Employee is set as the entity class.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Employee List");

        query.append("SELECT EmployeeCode 'Code' ");
        query.append(",EmployeeName 'Name' ");
        query.append("FROM employee ");
        query.append("WHERE Status = 'A' ");

        entityClass = Employee.class;
    }

}

/*
 * Lookup dialog listing banks: it fills the inherited query with code, name and branch columns for
 * rows whose Status is 'A', and maps a chosen row to the Bank entity.
 */
package lookup;

import entity.Bank;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BankDialog extends LookupDialog {

    /**
     * Creates new form BankDialog
     */
    public BankDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Bank List");

        query.append("SELECT BankCode 'Code' ");
        query.append(",BankName 'Name' ");
        query.append(",Branch 'Branch' ");
        query.append("FROM bank ");
        query.append("WHERE Status = 'A' ");

        entityClass = Bank.class;
    }

}

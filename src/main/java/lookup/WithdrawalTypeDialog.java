/*
 * Lists transaction types that are active and flagged Withdrawal = 1. It reads the same
 * transactiontype table and entity class as ReceivingTypeDialog, filtered on the other flag.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class WithdrawalTypeDialog extends LookupDialog {

    public WithdrawalTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Withdrawal Type List");

        query.append("SELECT TypeCode 'Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' AND Withdrawal = 1 ");

        entityClass = Transactiontype.class;
    }

}

/*
 * Lists transaction types that are both active and flagged Receiving = 1, captioned Code and
 * Description. WithdrawalTypeDialog reads the same table but filters on the Withdrawal flag
 * instead.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ReceivingTypeDialog extends LookupDialog {

    public ReceivingTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Receiving Type List");

        query.append("SELECT TypeCode 'Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' AND Receiving = 1 ");

        entityClass = Transactiontype.class;
    }

}

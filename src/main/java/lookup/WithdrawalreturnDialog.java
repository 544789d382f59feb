/*
 * Lists active customer returns as Withdrawalreturn lookups, each with its customer name, document
 * number, remarks and amount. The inner join on customer drops returns whose customer code has no
 * customer row. Any filter text is appended after the status condition.
 */
package lookup;

import entity.Withdrawalreturn;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalreturnDialog extends LookupDialog {
    public WithdrawalreturnDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Return List");
        
        query.append("  SELECT ReturnNo 'System #' ");
        query.append("        ,ReturnDate 'Date' ");
        query.append("        ,CustomerName 'Customer' ");
        query.append("        ,DocumentNo 'Document #' ");
        query.append("        ,Remarks ");
        query.append("        ,Amount ");
        query.append("    FROM withdrawalreturn ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalreturn.CustomerCode = customer.CustomerCode ");
        query.append("   WHERE withdrawalreturn.Status = 'A' ");
       
        if (filter != null) {
            query.append(filter);
        }
        
        entityClass = Withdrawalreturn.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        // Column 1 is the return Date and column 5 the Amount.
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}

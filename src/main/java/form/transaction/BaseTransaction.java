package form.transaction;

import entity.Series;

import form.BaseForm;

import java.util.Date;

import javax.persistence.LockModeType;

/**
 * Base of the transaction screens: numbers new documents from their series.
 */
public class BaseTransaction extends BaseForm {

    /**
     * Takes the next number of the series inside the caller's open transaction,
     * e.g. "RR01-000001" for series "RR" at site "01".
     */
    protected String generateTransactionSeries(String seriesCode, String siteCode, Date date) {
        // The write lock holds other transactions off this series until ours commits, so two
        // documents never draw the same number.
        Series series = getBaseEntityManager().find(Series.class, seriesCode, LockModeType.PESSIMISTIC_WRITE);
        if (series == null) {
            throw new IllegalStateException("Series " + seriesCode + " does not exist.");
        }
        int lastNo = series.getLastNo() + 1;
        series.setLastNo(lastNo);
        // Numbers pad to six digits; past 999999 they grow longer.
        return seriesCode + siteCode + "-" + String.format("%06d", lastNo);
    }
}

/*
 * Turns a Double into cheque wording: the whole part is spelled in capital words grouped by
 * thousands, followed by AND and the cents as a two-digit fraction over 100. convert rounds the
 * amount and splits the whole part into three-digit groups, starting with the lowest. Each group
 * goes to hundreds, which spells 1 to 999 from the two word tables. Each group is prepended to the
 * words built so far, so the higher scales end up first.
 */
package common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Spells out an amount for a cheque, e.g. 1234.5 gives "ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 50/100".
 */
public class NumberToWordsConverter {

    private static final String[] ONES = {"ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE",
        "TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};
    private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};
    /**
     * Scale word for each three-digit group, indexed by how many times the whole part has been
     * divided by 1000. The leading space lets it attach directly to the group's words.
     */
    private static final String[] GROUPS = {"", " THOUSAND", " MILLION", " BILLION", " TRILLION", " QUADRILLION", " QUINTILLION"};

    public static String convert(Double amount) {
        // Null, NaN and infinite amounts give an empty string rather than words.
        if (amount == null || amount.isNaN() || amount.isInfinite()) {
            return "";
        }
        // The sign is dropped and the amount is rounded half up to cents, so -1234.567 becomes
        // 1234.57.
        BigDecimal value = BigDecimal.valueOf(Math.abs(amount)).setScale(2, RoundingMode.HALF_UP);
        long whole = value.longValue();
        // Cents come from the fractional part shifted two places: 1234.57 leaves 0.57, which gives
        // 57.
        int cents = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        // A zero whole part gives ZERO, because the loop below never runs for it.
        String words = whole == 0 ? ONES[0] : "";
        // Trace for 1234: group 0 takes 234 and gives TWO HUNDRED THIRTY-FOUR; group 1 takes 1 and
        // prepends ONE THOUSAND. A zero group, such as the middle one of 1000500, adds nothing, so
        // no bare scale word appears. trim removes the trailing space left when words starts
        // empty.
        for (int group = 0; whole > 0; group++, whole /= 1000) {
            int part = (int) (whole % 1000);
            if (part > 0) {
                words = (hundreds(part) + GROUPS[group] + " " + words).trim();
            }
        }
        // %02d pads single-digit cents, so 5 cents prints as 05/100.
        return words + " AND " + String.format("%02d", cents) + "/100";
    }

    /**
     * Spells 1 to 999, and 0 yields an empty string. For 115 it writes ONE HUNDRED, then 15 is
     * under 20, so ONES gives FIFTEEN. For 42, TENS gives FORTY and ONES adds -TWO.
     */
    private static String hundreds(int number) {
        StringBuilder sb = new StringBuilder();
        if (number >= 100) {
            sb.append(ONES[number / 100]).append(" HUNDRED");
            number %= 100;
            if (number > 0) {
                sb.append(" ");
            }
        }
        if (number >= 20) {
            sb.append(TENS[number / 10]);
            if (number % 10 > 0) {
                sb.append("-").append(ONES[number % 10]);
            }
        } else if (number > 0) {
            sb.append(ONES[number]);
        }
        return sb.toString();
    }

}

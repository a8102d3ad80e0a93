/*
 * Prints sample output of the shared formatter instance, one line per group: the current moment as
 * date, time and timestamp; fixed strings parsed back into dates; an unparseable date; decimals
 * and an integer; bitmasks; and sex labels.
 */
package su.obvaza.artixadmin.format;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Пример: calls ObvazaFormatter.INSTANCE for each of its jobs and prints the results.
 */
public class FormatterExample {

    public static void main(String[] args) {
        ObvazaFormatter f = ObvazaFormatter.INSTANCE;
        Date now = new Date();
        System.out.println(f.dateToString(now) + " | " + f.timeToString(now) + " | " + f.timestampToString(now));
        System.out.println(f.stringToDate("17/12/2026") + " | " + f.stringToTime("09:05:03")
                + " | " + f.stringToTimestamp("17/12/2026 09:05:03"));
        // This text cannot be parsed, so the tests expect null here and one error line on standard
        // error.
        System.out.println("bad date: " + f.stringToDate("not a date"));
        System.out.println(f.decimalToString(new BigDecimal("-1.239"), 2) + " | " + f.decimalToString(new BigDecimal("1.5"))
                + " | " + f.integerToString(BigInteger.valueOf(42)));
        System.out.println(f.bitmaskToString(5, 8) + " | " + f.bitmaskToString(-1, 8));
        System.out.println(f.toSex(true, true) + " | " + f.toSex(true, false) + " | " + f.toSex(7)
                + " | " + f.toSex((Integer) null));
    }
}

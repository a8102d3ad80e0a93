/*
 * Unit tests that fix the shared formatter's behaviour: dd/MM/yyyy and HH:mm:ss text in the
 * default time zone, an empty string or null for null input, parse failures logged as errors,
 * decimal and integer text, padded bitmasks and sex labels. One test runs round trips from two
 * threads at once. Two tests change process-wide settings and restore them in finally blocks.
 */
package su.obvaza.artixadmin.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ObvazaFormatterTest {

    private final ObvazaFormatter f = ObvazaFormatter.INSTANCE;

    /** A date in the default time zone, as the formatter reads and writes them. */
    private static Date at(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // getInstance() carries the current milliseconds, and clear() removes them so that equal
        // arguments give equal Dates to compare with parsed values.
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c.getTime();
    }

    @Test
    void formatsDateTimeAndTimestamp() {
        Date d = at(2026, Calendar.DECEMBER, 7, 9, 5, 3);
        assertEquals("07/12/2026", f.dateToString(d));
        assertEquals("09:05:03", f.timeToString(d));
        assertEquals("07/12/2026 09:05:03", f.timestampToString(d));
        assertEquals("", f.dateToString(null) + f.timeToString(null) + f.timestampToString(null));
    }

    @Test
    void parsesDateTimeAndTimestamp() {
        assertEquals(at(2026, Calendar.DECEMBER, 7, 0, 0, 0), f.stringToDate("07/12/2026"));
        // A bare time parses onto 1 January 1970 in the default zone.
        assertEquals(at(1970, Calendar.JANUARY, 1, 9, 5, 3), f.stringToTime("09:05:03"));
        assertEquals(at(2026, Calendar.DECEMBER, 7, 9, 5, 3), f.stringToTimestamp("07/12/2026 09:05:03"));
        assertNull(f.stringToDate(null));
        assertNull(f.stringToTime(""));
        assertNull(f.stringToTimestamp(null));
    }

    @Test
    void formatsAndParsesFromTwoThreadsAtOnce() throws InterruptedException {
        AtomicReference<String> wrong = new AtomicReference<>();
        // Each thread round-trips a different date, so that any state shared between calls shows
        // up as a mismatch or an exception.
        Thread other = new Thread(() -> roundTrip(at(1999, Calendar.MARCH, 28, 23, 59, 58), wrong));
        other.start();
        roundTrip(at(2026, Calendar.DECEMBER, 7, 9, 5, 3), wrong);
        other.join();
        assertNull(wrong.get());
    }

    private void roundTrip(Date date, AtomicReference<String> wrong) {
        for (int i = 0; i < 20000 && wrong.get() == null; i++) {
            try {
                String text = f.timestampToString(date);
                if (!date.equals(f.stringToTimestamp(text))) {
                    wrong.set(text + " for " + date);
                }
            } catch (RuntimeException ex) {
                wrong.set(ex.toString());
            }
        }
    }

    @Test
    void unparseableTextIsLoggedAsErrorAndGivesNull() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush puts every line in the buffer before it is read, and the test expects the
        // formatter's log output on standard error.
        System.setErr(new PrintStream(captured, true));
        try {
            assertNull(f.stringToDate("not a date"));
            assertNull(f.stringToTime("nine"));
            assertNull(f.stringToTimestamp("07/12/2026"));
        } finally {
            System.setErr(err);
        }
        String log = captured.toString();
        assertTrue(log.contains("ERROR su.obvaza.artixadmin.format.ObvazaFormatter - Unparseable date: \"not a date\""), log);
        // With limit -1 the split keeps trailing empty pieces, so the piece count minus one equals
        // the number of ERROR occurrences: one for each of the three failed parses.
        assertEquals(3, log.split("ERROR", -1).length - 1, log);
    }

    @Test
    void formatsDecimalsAndIntegers() {
        // 1.239 at scale 2 gives 1.23, and -1.239 gives -1.23, so extra digits are cut toward
        // zero, not rounded.
        assertEquals("1.23", f.decimalToString(new BigDecimal("1.239"), 2));
        assertEquals("-1.23", f.decimalToString(new BigDecimal("-1.239"), 2));
        assertEquals("1.5", f.decimalToString(new BigDecimal("1.50")));
        // Without a scale, trailing zeros are dropped but one fractional digit stays, so 1.50
        // gives 1.5 and 2 gives 2.0, with no grouping separators.
        assertEquals("2.0", f.decimalToString(new BigDecimal("2")));
        assertEquals("12345678.123456789", f.decimalToString(new BigDecimal("12345678.123456789")));
        assertEquals("-42", f.integerToString(BigInteger.valueOf(-42)));
        assertEquals("9223372036854775808", f.integerToString(BigInteger.ONE.shiftLeft(63)));
        assertEquals("", f.decimalToString(null, 2) + f.decimalToString(null) + f.integerToString(null));
    }

    @Test
    void writesBitmaskPaddedToSize() {
        assertEquals("00000101", f.bitmaskToString(5, 8));
        // Size is only a minimum width: 5 is 101 in binary, already longer than 2, and -1 gives
        // all 32 bits of an int.
        assertEquals("101", f.bitmaskToString(5, 2));
        assertEquals("11111111111111111111111111111111", f.bitmaskToString(-1, 8));
        assertEquals("", f.bitmaskToString(null, 8));
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "SA"));
        try {
            assertEquals("00000101", f.bitmaskToString(5, 8), "padding in a locale with other digits");
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void namesSex() {
        // When both flags are equal the label is male, and when they differ it is female; a null
        // first flag gives the unspecified label.
        assertEquals("мужчина", f.toSex(true, true));
        assertEquals("женщина", f.toSex(false, true));
        assertEquals("женщина", f.toSex(true, false));
        assertEquals("мужчина", f.toSex(false, false));
        assertEquals("не указан", f.toSex(null, false));
        assertEquals("мужчина", f.toSex(0));
        assertEquals("женщина", f.toSex(2));
        assertEquals("не указан", f.toSex((Integer) null));
    }
}

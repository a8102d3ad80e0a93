/*
 * Turns dates, times, decimals, integers, bit masks and sex flags into display strings, and parses
 * date strings back, through a single enum instance. Each date method builds a SimpleDateFormat
 * from one of three patterns and the locale captured at class load. Formatting null gives an empty
 * string, while parsing null, empty or malformed text gives null. The Integer overload of toSex
 * hands off to the Boolean one, so both share the same wording.
 */
package su.obvaza.artixadmin.format;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Класс, для форматирования данных
 *
 */
public enum ObvazaFormatter {
    /**
     * INSTANCE.
     * Пример: ObvazaFormatter.INSTANCE.someMethod()
     */
    INSTANCE;

    /**
     * Used only to record parse failures.
     */
    private static final Logger log = LoggerFactory.getLogger(ObvazaFormatter.class);
    
    //Formats:
    private String formatDate = "dd/MM/yyyy";
    private String formatTime = "HH:mm:ss";
    /**
     * Holds the date pattern, a space and the time pattern, spelled out separately, so editing one
     * of those does not change it.
     */
    private String formatTimestamp = "dd/MM/yyyy HH:mm:ss";
    
    //Locales
    private static final Locale LOCALE = Locale.getDefault();

    public String dateToString(Date date) {
        // Each call builds its own formatter with LOCALE, as SimpleDateFormat is not thread-safe.
        // LOCALE is read once, when the class loads.
        DateFormat myDateFormat = new SimpleDateFormat(formatDate,LOCALE);
        String temp="";
        if(date!=null){
            temp = myDateFormat.format(date);
        }
        return temp;
    }
    
    public String timeToString(Date date) {
        DateFormat myTimeFormat = new SimpleDateFormat(formatTime,LOCALE);
        String temp="";
        if(date!=null){
            temp = myTimeFormat.format(date);
        }
        return temp;
    }
    
    public String timestampToString(Date date) {
        DateFormat myTimestampFormat = new SimpleDateFormat(formatTimestamp,LOCALE);
        String temp="";
        if(date!=null){
            temp = myTimestampFormat.format(date);
        }
        return temp;
    }
    
    /**
     * SimpleDateFormat is lenient by default, so an out-of-range day such as "32/01/2020" rolls
     * over to 01/02/2020 instead of failing.
     */
    public Date stringToDate(String source) {
        DateFormat myDateFormat = new SimpleDateFormat(formatDate,LOCALE);
        Date temp=null;
        if(source!=null && !source.isEmpty()){
            try {
                temp = myDateFormat.parse(source);
            } catch (ParseException ex) {
                // Execution falls through, so callers get null for both empty and malformed input
                // and cannot tell them apart.
                log.error(ex.getMessage(), ex);
            }
        }
        return temp;
    }
    
    public Date stringToTime(String source) {
        DateFormat myTimeFormat = new SimpleDateFormat(formatTime,LOCALE);
        Date temp=null;
        if(source!=null && !source.isEmpty()){
            try {
                temp = myTimeFormat.parse(source);
            } catch (ParseException ex) {
                log.error(ex.getMessage(), ex);
            }
        }
        return temp;
    }
    
    public Date stringToTimestamp(String source) {
        DateFormat myTimestampFormat = new SimpleDateFormat(formatTimestamp,LOCALE);
        Date temp=null;
        if(source!=null && !source.isEmpty()){
            try {
                temp = myTimestampFormat.parse(source);
            } catch (ParseException ex) {
                log.error(ex.getMessage(), ex);
            }
        }
        return temp;
    }

    public String decimalToString(BigDecimal val, int digit) {
        String temp="";
        if(val!=null){
            // ROUND_DOWN truncates toward zero, so 1.239 with digit 2 gives "1.23" and -1.239
            // gives "-1.23". A negative digit can yield exponent notation: 1234 with -2 gives
            // "1.2E+3".
            temp = String.valueOf(val.setScale(digit, BigDecimal.ROUND_DOWN));
        }
        return temp;
    }

    public String decimalToString(BigDecimal val) {
        String temp="";
        if(val!=null){
            // Written like a double, with at least one decimal ("1.50" gives "1.5", "2" gives "2.0"),
            // but with every digit and never in exponent notation.
            BigDecimal plain = val.stripTrailingZeros();
            // A whole number with trailing zeros strips to a negative scale (100 becomes 1E+2,
            // scale -2), and raising it to 1 gives "100.0".
            temp = plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
        }
        return temp;
    }

    public String integerToString(BigInteger val) {
        String temp="";
        if(val!=null){
            temp = val.toString();
        }
        return temp;
    }

    public String bitmaskToString(Integer val, Integer size) {
        String temp="";
        if(val!=null){
            String binary=Integer.toBinaryString(val);
            String s = "";
            // Pads with leading zeros up to size, e.g. val 5 and size 8 give "101", delta 5, then
            // "00000101". When the binary is already size or longer, nothing is added or cut.
            // Negative values print all 32 two's-complement bits.
            int delta=size-binary.length();
            if(delta>0) {
                s = String.format(Locale.ROOT, "%0"+delta+"d", 0);
            }
            temp=s+binary;
        }
        return temp;
    }

    public String toSex(Boolean value, boolean maleFirst) {
        String val = "";
        if(value == null) {
            val = "не указан";
            
        } else {
            // maleFirst decides whether true means male or female.
            if(maleFirst) {
                val = value ? "мужчина" : "женщина";
            } else {
                val = value ? "женщина" : "мужчина";
            }
        }
        return val;
    }
    
    public String toSex(Integer value) {
        String val = "";
        if(value != null) {
            // Only 0 maps to male, and every other number, such as 1 or -1, maps to female.
            val = toSex(value == 0, true);
        } else {
            val = toSex(null, true);
        }
        return val;
    }
}

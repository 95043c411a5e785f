/* Stand-in for the orchestration server (the host of the web application), not the real product: the string form of dates. */
package ch.dunes.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeHelper {
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** A Date or a Calendar as an ISO-8601 string. */
    public static String stringFromDate(Object date) {
        Date d = date instanceof Calendar ? ((Calendar) date).getTime() : (Date) date;
        return new SimpleDateFormat(FORMAT).format(d);
    }

    public static Date dateFromString(String s) throws ParseException {
        return new SimpleDateFormat(FORMAT).parse(s);
    }
}

package com.teltedor.zqbang.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String format(String pattern, Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Parses a DATE_FORMAT date; null when the text is not one.
     */
    public static Date parseDate(String text) {
        try {
            // Text after the date is ignored, so a "yyyy-MM-dd HH:mm:ss" time parses to its day at
            // midnight.
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String today() {
        return format(DATE_FORMAT, new Date());
    }

    public static String dateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Negative days go back. Month and year roll over as needed.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE_FORMAT, calendar.getTime());
    }

    /**
     * Whether date a is later than date b; false when either is not a date.
     */
    public static boolean isAfter(String a, String b) {
        Date dateA = parseDate(a);
        Date dateB = parseDate(b);
        // The same day is not after itself, so equal dates give false.
        return dateA != null && dateB != null && dateA.after(dateB);
    }

    public static boolean isEndBeforeStart(String end, String start) {
        // Arguments swapped: true only when start is later than end. End on the start day is
        // allowed.
        return isAfter(start, end);
    }

    /**
     * Whether the expiry date has passed. A missing or unreadable date counts as expired.
     */
    public static boolean isExpired(String expire) {
        Date date = parseDate(expire);
        // The date parses to its midnight, so it already counts as expired during that whole day.
        return date == null || new Date().after(date);
    }
}

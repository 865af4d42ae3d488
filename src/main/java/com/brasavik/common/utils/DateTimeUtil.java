package com.brasavik.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtil {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String MONTH_TIME_PATTERN = "MM-dd HH:mm:ss";
    public static final String MONTH_DAY_PATTERN = "MM-dd";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String MONTH_DAY_SLASH_PATTERN = "MM/dd";
    public static final String DATE_SLASH_PATTERN = "yyyy/MM/dd";
    public static final String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
    public static final String CHINESE_MONTH_DAY_PATTERN = "MM月dd日";
    /**
     * 24 * 3600 * 1000 = 86,400,000, which still fits in int arithmetic.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;

    public static String format(long time, String format) {
        final Date date = new Date(time);
        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns 0 when the text does not match the pattern, which is the same value as the epoch.
     */
    public static long parse(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the days from the start of today to future.
     *
     * @param futureMillis millis of future.
     * @return days from today to future, 0 if the time is not after the start of today.
     */
    public static final int daysUntil(long futureMillis) {
        final long nowMillis = getTodayStartMillis();
        if (nowMillis >= futureMillis) {
            return 0;
        }

        // Integer division truncates partial days. For example, 36 hours after today's start gives
        // 1.
        final int days = (int) ((futureMillis - nowMillis) / ONE_DAY_MILLIS);
        return days;
    }

    /**
     * Returns the days since past.
     *
     * @param pastMillis millis of past.
     * @return days from past to the start of today, 0 if the time is not before it.
     */
    public static final int daysSince(long pastMillis) {
        final long nowMillis = getTodayStartMillis();
        if (nowMillis <= pastMillis) {
            return 0;
        }

        // Truncates like daysUntil. A time 47 hours before today's start gives 1.
        final int days = (int) ((nowMillis - pastMillis) / ONE_DAY_MILLIS);
        return days;
    }

    private static long todayStartMillis;
    private static long lastRefreshMillis;

    /**
     * Returns the today start millis, recomputed at most every five minutes.
     *
     * @return today start millis, 00:00:00.000
     */
    public static final long getTodayStartMillis() {
        final long now = System.currentTimeMillis();
        // The cached value is recomputed only when more than five minutes have passed since the
        // last refresh. The first call always recomputes, because lastRefreshMillis starts at 0.
        // Just after midnight, callers can see yesterday's start for up to five minutes.
        if ((now - lastRefreshMillis) > 1000 * 60 * 5) {
            lastRefreshMillis = now;

            final SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
            Date date = null;
            try {
                // Formatting to "yyyy-MM-dd" and parsing it back drops the time of day, which
                // leaves local midnight in the default time zone.
                date = sdf.parse(format(lastRefreshMillis, DATE_PATTERN));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, the current instant is cached instead of midnight.
            todayStartMillis = date != null ? date.getTime() : now;
        }

        return todayStartMillis;
    }

    /**
     * Returns the yesterday start millis.
     *
     * @return yesterday start millis, 00:00:00.000
     */
    public static final long getYesterdayStartMillis() {
        // Subtracts a fixed 86,400,000 ms rather than going back one calendar day.
        return getTodayStartMillis() - ONE_DAY_MILLIS;
    }

}

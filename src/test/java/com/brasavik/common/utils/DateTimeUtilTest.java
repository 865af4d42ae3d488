package com.brasavik.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateTimeUtilTest {

    @Test
    public void daysAreCountedFromTheStartOfToday() {
        long todayStart = DateTimeUtil.getTodayStartMillis();
        assertEquals(1, DateTimeUtil.daysUntil(todayStart + DateTimeUtil.ONE_DAY_MILLIS * 3 / 2));
        assertEquals(0, DateTimeUtil.daysUntil(todayStart - 1));
        assertEquals(2, DateTimeUtil.daysSince(todayStart - DateTimeUtil.ONE_DAY_MILLIS * 2));
        assertEquals(0, DateTimeUtil.daysSince(todayStart + 1));
    }

    @Test
    public void textIsParsedAndFormattedWithItsPattern() {
        long time = DateTimeUtil.parse("2018-03-09 08:05", DateTimeUtil.DATE_MINUTE_PATTERN);
        assertEquals("2018年03月09日", DateTimeUtil.format2(time, DateTimeUtil.CHINESE_DATE_PATTERN));
        assertEquals(0, DateTimeUtil.parse("09/03/2018", DateTimeUtil.DATE_PATTERN));
    }
}

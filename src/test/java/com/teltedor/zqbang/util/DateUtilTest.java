package com.teltedor.zqbang.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void packageExpiryIsInForceUnlessAFutureDateIsStored() {
        assertTrue(DateUtil.isExpired("2020-06-30"));
        assertFalse(DateUtil.isExpired(DateUtil.dateAfterDays(1)));
        assertTrue(DateUtil.isExpired(""));
    }

    @Test
    public void endDateBeforeStartIsRefusedButTheSameDayIsNot() {
        assertTrue(DateUtil.isEndBeforeStart("2024-03-01", "2024-03-02"));
        assertFalse(DateUtil.isEndBeforeStart("2024-03-02", "2024-03-02"));
        assertFalse(DateUtil.isEndBeforeStart("2024-03-03", "2024-03-02"));
    }

    @Test
    public void siteIsFinishedOnlyAfterItsEndDate() {
        assertTrue(DateUtil.isAfter(DateUtil.today(), "2020-01-01"));
        assertFalse(DateUtil.isAfter(DateUtil.today(), DateUtil.today()));
        assertFalse(DateUtil.isAfter(DateUtil.today(), null));
        assertNull(DateUtil.parseDate("明天"));
    }
}

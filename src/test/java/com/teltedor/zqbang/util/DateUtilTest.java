/*
 * Pins three edge cases of DateUtil: an empty date counts as expired, a null end is never passed,
 * and an end on the start day is not before the start.
 */
package com.teltedor.zqbang.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void aMissingDateIsExpiredButNoEndAndAnEndOnTheStartDayAreNotPast() {
        assertTrue(DateUtil.isExpired(""));
        assertFalse(DateUtil.isAfter(DateUtil.today(), null));
        assertFalse(DateUtil.isEndBeforeStart("2024-03-02", "2024-03-02"));
    }
}

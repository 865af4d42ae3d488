package com.teltedor.zqbang.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(PhoneUtils.isMobileNumber("13800000001"));
        assertTrue(PhoneUtils.isMobileNumber("19912345678"));
        assertFalse(PhoneUtils.isMobileNumber("12800000001"));
        assertFalse(PhoneUtils.isMobileNumber("1380000000"));
        assertFalse(PhoneUtils.isMobileNumber(" 13800000001"));
        assertFalse(PhoneUtils.isMobileNumber("021-60000001"));
        assertFalse(PhoneUtils.isMobileNumber(""));
    }
}

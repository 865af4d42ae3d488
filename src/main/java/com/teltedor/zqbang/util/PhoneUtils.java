package com.teltedor.zqbang.util;

import android.text.TextUtils;

public class PhoneUtils {

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String phone) {
        // matches() needs the whole string, so a "+86" prefix or inner spaces fail.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}

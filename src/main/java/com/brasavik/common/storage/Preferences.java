/*
 * Gives every storage helper one private SharedPreferences file named after the app package,
 * fetched again through App.instance on each call.
 */
package com.brasavik.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavik.common.framework.App;

public class Preferences {
    /**获取SharedPreferences**/
    public static SharedPreferences getPreferences() {
        return App.instance.getSharedPreferences(
                App.instance.getPackageName(), Context.MODE_PRIVATE);
    }
}

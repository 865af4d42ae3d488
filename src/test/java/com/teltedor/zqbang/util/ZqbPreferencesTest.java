package com.teltedor.zqbang.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ZqbPreferencesTest {

    @Test
    public void loginStoresTheIdsTheScreensReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginHelper.parseLoginModel(context, "{\"code\":10000,\"data\":{\"userId\":3,\"bizUserId\":3,"
                + "\"companyId\":7,\"role\":\"ROLE_DESIGNER\",\"mobilephone\":\"13800000003\",\"expire\":\"2030-12-31\"}}");

        assertEquals(7, ZqbPreferences.getInt2(context, "companyId", -1));
        assertEquals(3, ZqbPreferences.getInt2(context, "bizUserId", -1));
        assertEquals("2030-12-31", ZqbPreferences.getString2(context, "expire", ""));
    }
}

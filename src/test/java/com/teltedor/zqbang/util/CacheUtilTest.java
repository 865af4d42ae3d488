package com.teltedor.zqbang.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CacheUtilTest {

    @Test
    public void cacheSizeCountsBothCacheDirectoriesAndClearingEmptiesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtil.clearCache(context);
        File images = new File(context.getCacheDir(), "images");
        images.mkdirs();
        Files.write(new File(images, "a.jpg").toPath(), new byte[1024 * 1024]);
        Files.write(new File(context.getExternalCacheDir(), "b.png").toPath(), new byte[512 * 1024]);
        assertEquals("1.50MB", CacheUtil.getCacheSize(context));

        CacheUtil.clearCache(context);
        assertEquals("0.00MB", CacheUtil.getCacheSize(context));
    }
}

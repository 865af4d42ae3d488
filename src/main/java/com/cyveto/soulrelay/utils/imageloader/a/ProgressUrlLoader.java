package com.cyveto.soulrelay.utils.imageloader.a;

import android.content.Context;

import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.b.b.f;
import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;

import java.io.InputStream;

/**
 * 针对String类型的model, 将链接交给带进度回调的OkHttpProgressFetcher加载
 */
public class ProgressUrlLoader implements f<String> {
    /**
     * Optional; when null, every model is passed straight through as the URL.
     */
    private final k<String, String> cache;
    private ProgressListener listener;

    public ProgressUrlLoader(ProgressListener listener) {
        this(null, listener);
    }

    public ProgressUrlLoader(k<String, String> cache) {
        this(cache, null);
    }

    public ProgressUrlLoader(k<String, String> cache, ProgressListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    /**
     * 目标链接的处理逻辑
     *
     * @param model - 链接
     */
    @Override
    public c<InputStream> a(String model, int width, int height) {
        // The cache maps model plus size to a URL. On a miss the model itself is used and stored,
        // so a cached value always equals its model.
        String result = null;
        if (cache != null) {
            result = cache.a(model, width, height);
        }
        if (result == null) {
            result = model;
            if (cache != null) {
                cache.a(model, width, height, result);
            }
        }
        return new OkHttpProgressFetcher(result, listener);
    }

    public static class ProgressUrlLoaderFactory implements m<String, InputStream> {

        /**
         * One 500-entry cache is shared by every loader this factory creates. No listener is
         * passed, so loaders made here report no progress.
         */
        private final k<String, String> cache = new k<String, String>(500);

        @Override
        public l<String, InputStream> a(Context context, com.bumptech.glide.load.b.c multiFactory) {
            return new ProgressUrlLoader(cache);
        }

        @Override
        public void a() {

        }
    }
}

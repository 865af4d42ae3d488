/*
 * Glide model loader that turns a String model into an OkHttpProgressFetcher for that URL,
 * optionally passing each lookup through a ModelCache keyed by model and target size. The nested
 * factory shares one 500-entry cache across every loader it builds and supplies no
 * ProgressListener, so those loaders' fetchers report no progress.
 */
package com.cyveto.soulrelay.utils.imageloader.progress;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * 针对String类型的model, 将链接交给带进度回调的OkHttpProgressFetcher加载
 */
public class ProgressUrlLoader implements StreamModelLoader<String> {
    private final ModelCache<String, String> cache;
    private ProgressListener listener;

    public ProgressUrlLoader(ProgressListener listener) {
        this(null, listener);
    }

    public ProgressUrlLoader(ModelCache<String, String> cache) {
        this(cache, null);
    }

    public ProgressUrlLoader(ModelCache<String, String> cache, ProgressListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    /**
     * 目标链接的处理逻辑
     *
     * @param model - 链接
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        // A cache hit returns the stored URL; on a miss the model itself becomes the URL and is
        // stored under this model and size, so later requests at the same size hit.
        String result = null;
        if (cache != null) {
            result = cache.get(model, width, height);
        }
        if (result == null) {
            result = model;
            if (cache != null) {
                cache.put(model, width, height, result);
            }
        }
        return new OkHttpProgressFetcher(result, listener);
    }

    public static class ProgressUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        /**
         * Created once per factory, so all loaders built by it share the same entries.
         */
        private final ModelCache<String, String> cache = new ModelCache<String, String>(500);

        @Override
        public ModelLoader<String, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            return new ProgressUrlLoader(cache);
        }

        @Override
        public void teardown() {

        }
    }
}

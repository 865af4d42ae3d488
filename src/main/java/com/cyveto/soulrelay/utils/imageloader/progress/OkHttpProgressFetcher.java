/*
 * Downloads an image URL with OkHttp and hands Glide the response body as an InputStream,
 * reporting download progress to a ProgressListener as the stream is read. loadData delegates to
 * loadStream, which builds a client whose network interceptor swaps each response body for a
 * ProgressResponseBody, then executes the call synchronously. The call and the stream are kept in
 * fields that cleanup() later closes and cancels, so cleanup is expected after loadData. cancel()
 * only raises a flag, which loadStream checks once execute() returns.
 */
package com.cyveto.soulrelay.utils.imageloader.progress;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于OkHttp的数据获取器，加载图片时通过ProgressListener回调下载进度
 */
public class OkHttpProgressFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "ProgressDataFetcher";
    private final String url;
    /**
     * May be null, in which case progress callbacks are dropped.
     */
    private ProgressListener listener;
    private InputStream stream;
    private Call call;
    /**
     * Set by cancel() and read on the loading thread after execute(), so it is volatile to make the
     * flag visible across threads.
     */
    private volatile boolean cancelled;

    public OkHttpProgressFetcher(String url, ProgressListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public InputStream loadStream(Priority priority) throws Exception {
        Request request = new Request.Builder().url(url).build();
        // Bridges the long byte counts from ProgressResponseBody to the int-based
        // ProgressListener; it fires on every read of the body, so progress arrives while Glide
        // consumes the stream, not during execute().
        final ProgressCallback progressCallback = new ProgressCallback() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                if (listener != null) {
                    listener.onProgress((int) bytesRead, (int) contentLength);
                }
            }
        };

        // A fresh client is built per load so that its interceptor captures this load's callback.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressCallback))
                                .build();
                    }
                })
                .build();

        try {
            // Kept in a field so that cleanup() can cancel a call that is still in flight.
            call = okHttpClient.newCall(request);
            Response response = call.execute();

            // A cancel() that arrived while execute() was blocking makes the load give up here:
            // the response is closed and null is returned.
            if (cancelled) {
                response.close();
                return null;
            }

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            stream = response.body().byteStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }


    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }

        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The URL doubles as the cache key Glide uses for this data.
     */
    @Override
    public String getId() {
        return url;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}

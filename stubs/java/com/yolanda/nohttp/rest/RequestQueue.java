// Stands in for NoHttp 1.x (com.yolanda.nohttp.rest.RequestQueue), which Maven Central does not serve: sends each
// request with HttpURLConnection on a worker thread and gives the parsed answer, or the failure, to its listener on
// the main thread. A cancelled request gets no answer.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new CopyOnWriteArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        requests.add(request);
        executor.execute(() -> {
            mainHandler.post(() -> {
                if (!request.canceled) {
                    listener.onStart(what);
                }
            });
            final Response<T> response = execute(request);
            mainHandler.post(() -> {
                requests.remove(request);
                if (request.canceled) {
                    return;
                }
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    private static <T> Response<T> execute(Request<T> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            return new Response<>(request.parseResponse(body.toString("UTF-8")), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }

    /** The app gives its requests no cancel sign, so no request matches one. */
    public void cancelBySign(Object sign) {
    }

    public void cancelAll() {
        for (Request<?> request : requests) {
            request.canceled = true;
        }
    }

    /** Cancels what is queued and stops the worker threads; the queue takes no more requests. */
    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }
}

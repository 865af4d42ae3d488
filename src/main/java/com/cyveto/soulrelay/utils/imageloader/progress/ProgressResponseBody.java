/*
 * Wraps an OkHttp response body so that every read through its source reports the running byte
 * count, the declared length and an end flag to a ProgressCallback. Content type and length are
 * passed through from the wrapped body.
 */
package com.cyveto.soulrelay.utils.imageloader.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装ResponseBody，在读取数据时回调下载进度
 */
class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressCallback listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressCallback listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so repeated source() calls share one counter instead of
        // restarting it at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Fires on every read, including the final one returning -1, which repeats the
                // total with done set; e.g. reads of 8192, 8192 and 1000 bytes then -1 report
                // 8192, 16384, 17384, 17384. The length is -1 when the body declares none.
                listener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}

/*
 * Parses every response body as the server's result envelope. The raw JSON is read once and
 * decoded twice: as HttpResult for the status code and as ErrorResponse for the msg text. A code
 * other than 10000 becomes a ResultErrorException carrying that text; otherwise the whole
 * HttpResult is returned, cast to T.
 */
package com.brasavik.common.http.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.http.exception.ResultErrorException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter {
    private final Gson gson;

    @Override
    public Object convert(Object o) throws IOException {
        return parseBody((ResponseBody) o);
    }

    GsonResponseBodyConverter(Gson gson) {
        this.gson = gson;
    }

    public T parseBody(ResponseBody value) throws IOException {
        Log.e("xxx", "GsonRespBodyConverter-----------");
        try {
            // string() consumes the body, so it is read once into a string that both decodes
            // reuse.
            String json = value.string();
            HttpResult httpResult = gson.fromJson(json, HttpResult.class);
            ErrorResponse response = gson.fromJson(json, ErrorResponse.class);
            // 10000 is the server's success code
            if (httpResult.getCode() != 10000) {
                Log.e("xxx", "GsonRespBodyConverter:failed");
                // ResultErrorException swaps the msg for its mapped text when it matches a known
                // error code, otherwise keeps it as is.
                throw new ResultErrorException(response.getMessage());
            }else {
                Log.e("xxx", "GsonRespBodyConverter:success");
            }
            return (T) httpResult;
        } finally {
            // Closing in finally releases the body on success, on a failure code and on parse
            // errors alike.
            value.close();
        }
    }
}

package com.teltedor.zqbang.util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonBodyUtil {

    /**
     * The bean as a JSON request body.
     */
    public static RequestBody toRequestBody(Object bean) {
        // The charset in the media type marks the body as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(bean));
    }
}

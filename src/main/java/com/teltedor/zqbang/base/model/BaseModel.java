package com.teltedor.zqbang.base.model;

import com.teltedor.zqbang.util.JsonBodyUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the request bodies the screens post: a bean as JSON, or a picture for the upload
 * endpoint.
 */
public class BaseModel extends MvpModel {

    public RequestBody toRequestBody(Object bean) {
        return JsonBodyUtil.toRequestBody(bean);
    }

    /**
     * The file as a multipart form whose file part is named kind + suffix, e.g. "case_file" or
     * "designer_file" (ApiPaths.CASE_KEY / DESIGNER_KEY + FILE_SUFFIX).
     */
    public RequestBody createFileBody(File file, String suffix, String kind) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(kind + suffix, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
    }
}

/*
 * Plugs Gson into Retrofit as a converter factory, and one Gson instance made in create() is
 * shared by every converter it hands out. Request bodies get a converter built around the Gson
 * adapter for the declared parameter type. Response bodies get a converter that ignores the
 * requested type and always parses the server's result envelope.
 */
package com.brasavik.common.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Failing here means no converter is ever built around a null Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }


    public static GsonConverterFactory create() {
        return wrap(new Gson());
    }


    private static GsonConverterFactory wrap(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type and annotations are not used, so every response goes through the same envelope
        // parsing whatever the call declares.
        return new GsonResponseBodyConverter<>(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved here from the declared parameter type, so the converter writes
        // values with it without any further type lookup.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}

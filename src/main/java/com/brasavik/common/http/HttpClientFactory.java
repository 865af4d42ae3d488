/*
 * Creates Retrofit service proxies, using the package's GsonConverterFactory and RxJava 2 call
 * adapters, on OkHttp clients whose HEADERS interceptor decorates each request from shared static
 * state. Both createService overloads funnel into create. The login overload places a
 * LoginInterceptor ahead of HEADERS, so its token request passes through HEADERS too. accessToken
 * is static and shared by all clients, and it is loaded from TokenStorage the first time a request
 * finds it empty.
 */
package com.brasavik.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.brasavik.common.http.converter.GsonConverterFactory;
import com.brasavik.common.storage.SessionHolder;
import com.brasavik.common.storage.TokenStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Builds Retrofit services whose requests carry the stored bearer token, session id and app info.
 */
public class HttpClientFactory {
    public static final String TOKEN_URL = "https://account.decorsite.example/oauth/token";

    /**
     * Shared by every client: HEADERS fills it from TokenStorage only while it is empty, and after
     * that it keeps sending that value.
     */
    public static String accessToken = "";
    public static String refreshToken = "";
    /**
     * Sent as the AppInfo header when set.
     */
    public static String appInfo;

    public static <T> T createService(Context context, String baseUrl, Class<T> service) {
        // Each call builds its own OkHttpClient, which carries only the HEADERS interceptor.
        return create(baseUrl, service, new OkHttpClient.Builder().addInterceptor(HEADERS).build());
    }

    /**
     * Logs in before the first request: type "" signs in with a password, "verifycode" with an SMS
     * code. A refused login is handed back as the answer to the caller's request.
     */
    public static <T> T createService(Context context, String baseUrl, Class<T> service,
                                      String phone, String secret, String type) {
        // Interceptors run in the order they are added, so the login POST made inside
        // LoginInterceptor still passes through HEADERS, and the caller's request goes out only
        // after the login has finished.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoginInterceptor(phone, secret, type))
                .addInterceptor(HEADERS)
                .build();
        return create(baseUrl, service, client);
    }

    /**
     * Retrofit rejects a baseUrl that does not end in '/', so callers must pass one that does.
     */
    private static <T> T create(String baseUrl, Class<T> service, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    private static final Interceptor HEADERS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // An empty field means no token has been loaded yet, so reading storage here lets a
            // token saved later, for example by LoginInterceptor, be picked up on the next
            // request.
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = TokenStorage.getToken(TokenStorage.ACCESS_TOKEN_KEY);
            }
            // header() replaces any value of the same name that the service method declared, and
            // an empty value adds no header at all.
            if (!TextUtils.isEmpty(accessToken)) {
                builder.header("Authorization", "Bearer " + accessToken);
            }
            String sessionId = SessionHolder.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                builder.header("Cookie", "sessionid=" + sessionId);
            }
            if (!TextUtils.isEmpty(appInfo)) {
                builder.header("AppInfo", appInfo);
            }
            return chain.proceed(builder.build());
        }
    };

    private static class LoginInterceptor implements Interceptor {
        private final String phone, secret, type;
        private boolean loggedIn;

        LoginInterceptor(String phone, String secret, String type) {
            this.phone = phone;
            this.secret = secret;
            this.type = type;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // loggedIn belongs to this interceptor, so each client made by the login overload
            // signs in once, before its first request. A refused login leaves it false, and the
            // next request tries again.
            if (!loggedIn) {
                FormBody form = new FormBody.Builder()
                        .add("grant_type", "verifycode".equals(type) ? "verifycode" : "password")
                        .add("username", phone)
                        .add("password", secret)
                        .build();
                Response answer = chain.proceed(new Request.Builder().url(TOKEN_URL).post(form).build());
                if (!answer.isSuccessful()) {
                    // The failing token response is handed back in place of the caller's request,
                    // which is never sent.
                    return answer;
                }
                // On success the body must be a JSON object holding access_token and refresh_token
                // strings; both go to TokenStorage and the phone to SessionHolder before the
                // original request proceeds.
                JsonObject token = new Gson().fromJson(answer.body().string(), JsonObject.class);
                TokenStorage.saveTokens(token.get("access_token").getAsString(), token.get("refresh_token").getAsString());
                SessionHolder.saveAccount(phone);
                loggedIn = true;
            }
            return chain.proceed(chain.request());
        }
    }
}

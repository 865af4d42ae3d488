package com.teltedor.zqbang.util.session;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper request to handle sending and receiving session cookies.
 */
public class SessionTextRequest extends StringRequest {
    /**
     * Always uses the login session key; there is no way to choose another.
     */
    private SessionManager sessionManager = SessionManager.getInstance();

    public SessionTextRequest(String url, Response.Listener<String> listener) {
        this(url, listener, null);
        // The field is already set by its initializer; this call gets the same singleton again.
        sessionManager = SessionManager.getInstance();
    }

    public SessionTextRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        // Sets a 50 s timeout with no retries.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 0, 1.0f));
    }

    /**
     * Adds the session cookie to the request headers.
     *
     * @return request headers.
     * @throws com.android.volley.AuthFailureError from the superclass headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Replaced when null or an immutable empty map, so the puts below can succeed.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }


        // Locked as the other session requests do, so their key can't come in between.
        synchronized (sessionManager) {
            sessionManager.loadSession(SessionManager.SESSION_ID_LOGIN_KEY);
            sessionManager.addSessionHeaders(headers);
        }

        // The loop for this upload URL has an empty body and changes nothing.
        if(this.getUrl().equals("http://www.homeplanner.example/attachment/img/upload/")){
            for (Map.Entry<String, String> item : headers.entrySet()) {
            }
        }
        return headers;
    }
}

package com.teltedor.zqbang.util.session;

import com.android.volley.AuthFailureError;
import com.android.volley.b.p;
import com.android.volley.i;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper request to handle sending and receiving session cookies.
 */
public class SessionTextRequest extends p {
    /**
     * Always uses the login session key; there is no way to choose another.
     */
    private SessionManager sessionManager = SessionManager.getInstance();

    public SessionTextRequest(String url, i.b_2<String> listener) {
        this(url, listener, null);
        // The field is already set by its initializer; this call gets the same singleton again.
        sessionManager = SessionManager.getInstance();
    }

    public SessionTextRequest(String url, i.b_2<String> listener, i.a_2 errorListener) {
        super(url, listener, errorListener);
        // Sets a 50 s timeout with no retries.
        a(new com.android.volley.c(50000, 0, 1.0f));
    }

    /**
     * Adds the session cookie to the request headers.
     *
     * @return request headers.
     * @throws com.android.volley.AuthFailureError from the superclass headers.
     */
    @Override
    public Map<String, String> n() throws AuthFailureError {
        Map<String, String> headers = super.n();
        // Replaced when null or an immutable empty map, so the puts below can succeed.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }


        sessionManager.loadSession(SessionManager.SESSION_ID_LOGIN_KEY);
        sessionManager.addSessionHeaders(headers);

        // The loop for this upload URL has an empty body and changes nothing.
        if(this.g().equals("http://www.homeplanner.example/attachment/img/upload/")){
            for (Map.Entry<String, String> item : headers.entrySet()) {
            }
        }
        return headers;
    }
}

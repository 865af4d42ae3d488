package com.teltedor.zqbang.util.session;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper request to handle sending and receiving session cookies.
 */
public class SessionStringRequest extends StringRequest {

    public static final String TAG = "SessionStringRequest";

    private SessionManager sessionManager;

    /**
     * Determines if the response headers will be checked for a session cookie.
     */
    private boolean saveSessionOnResponse = false;

    private String body;

    /**
     * sessionKey for sessionId
     */
    @SessionManager.SessionKey
    private String sessionKey;

    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;


    public SessionStringRequest(@SessionManager.SessionKey String sessionKey,int method, String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        // The listener is kept here because deliverResponse() delivers responses through it directly.
        this.listener = listener;
        this.errorListener = errorListener;
        this.sessionManager = SessionManager.getInstance();
        this.sessionKey = sessionKey;

        // Sets a 50 s timeout with no retries, so requests that are not idempotent are never sent
        // twice.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 0, 1.0f));
    }

    public SessionStringRequest(@SessionManager.SessionKey String sessionKey, int method, String url, String body, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        this(sessionKey,method,url, listener, errorListener);

        this.body = body;
    }

    public SessionStringRequest(@SessionManager.SessionKey String sessionKey, String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        this(sessionKey,Request.Method.GET,url,listener, errorListener);
    }



    public SessionStringRequest(String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        this(SessionManager.SESSION_ID_LOGIN_KEY,Request.Method.GET,url,listener, errorListener);
    }

    public SessionStringRequest(int method, String url, String body, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        // Delegates without a body, so body is set only after the chained constructor has run.
        this(SessionManager.SESSION_ID_LOGIN_KEY, method, url, listener, errorListener);

        this.body = body;
    }

    public SessionStringRequest(int method, String url, String body, Response.Listener<String> listener,
                                Response.ErrorListener errorListener, boolean saveSessionOnResponse) {
        this(method, url, body, listener, errorListener);

        this.saveSessionOnResponse = saveSessionOnResponse;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null or empty body sends no request body, and a set body is sent as UTF-8 bytes.
            return !TextUtils.isEmpty(body) ? body.getBytes("utf-8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void deliverResponse(String response){
        // A request built with a null listener drops its response without failing.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Saves the session from the response headers when enabled,
     * then parses the response.
     *
     * @param response the network response.
     * @return the parsed response.
     */
    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {

        if (saveSessionOnResponse) {
            // Done before parsing, so a login response stores its session even if the body cannot
            // be parsed.
            synchronized (sessionManager) {
                sessionManager.saveSessionFromHeaders(response.headers);
                // The in-memory id is written even when the response had no session cookie.
                sessionManager.saveSession(sessionKey);
            }
        }



        return super.parseNetworkResponse(response);
    }

    /**
     * Adds the no-cache header and the session cookie to the request headers.
     *
     * @return request headers.
     * @throws com.android.volley.AuthFailureError from the superclass headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A new HashMap replaces a null or immutable empty superclass map, so the puts below can
        // succeed.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        headers.put("Cache-Control", "no-cache");

        // The id is reloaded from preferences under this request's key, replacing whatever another
        // request left in the shared singleton; the lock keeps another request's key out between
        // the load and the add.
        synchronized (sessionManager) {
            sessionManager.loadSession(sessionKey);
            sessionManager.addSessionHeaders(headers);
        }

        return headers;
    }

}

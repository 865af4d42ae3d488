package com.teltedor.zqbang.util.session;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper request to handle sending and receiving session cookies.
 */
public class SessionImageRequest extends ImageRequest {
    public static final String TAG = "SessionImageRequest";

    private SessionManager sessionManager;

    /**
     * Determines if the response headers will be checked for a session cookie.
     */
    private boolean saveSessionOnResponse = false;

    @SessionManager.SessionKey
    private String sessionKey;

    public SessionImageRequest(@SessionManager.SessionKey String sessionKey, String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER, decodeConfig, errorListener);
        sessionManager = SessionManager.getInstance();
        this.sessionKey = sessionKey;
        // Sets a 50 s timeout with no retries, so a slow image request fails rather than being
        // sent again.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 0, 1.0f));
    }

    /**
     * With no key given, the login session id is used.
     */
    public SessionImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener){
        this(SessionManager.SESSION_ID_LOGIN_KEY, url,listener,maxWidth,maxHeight,decodeConfig, errorListener);
    }

    public SessionImageRequest(@SessionManager.SessionKey String sessionKey, String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener,boolean saveSessionOnResponse) {
        this(sessionKey,url,listener,maxWidth,maxHeight,decodeConfig,errorListener);

        this.saveSessionOnResponse = saveSessionOnResponse;
    }

    /**
     * Adds the no-cache header and the session cookie to the request headers.
     *
     * @return request headers.
     * @throws AuthFailureError from the superclass headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The superclass map may be null or an immutable empty map; a new HashMap is used so puts
        // do not fail.
        Map<String, String> headers = super.getHeaders();
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        headers.put("Cache-Control", "no-cache");

        // The session is reloaded from preferences before every request, so an id stored by
        // another request is picked up; the lock keeps another request's key out between the load
        // and the add.
        synchronized (sessionManager) {
            sessionManager.loadSession(sessionKey);
            sessionManager.addSessionHeaders(headers);
        }

        return headers;
    }
    /**
     * Saves the session from the response headers when enabled,
     * then parses the response.
     *
     * @param response the network response.
     * @return the parsed response.
     */
    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {

        if (saveSessionOnResponse) {
            // The session is saved before parsing, so it is kept even if parsing later fails.
            synchronized (sessionManager) {
                sessionManager.saveSessionFromHeaders(response.headers);
                // Saving runs even if no session cookie was found, so the current in-memory id is
                // written under sessionKey.
                sessionManager.saveSession(sessionKey);
            }
        }

        return super.parseNetworkResponse(response);
    }
}

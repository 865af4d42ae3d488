package com.teltedor.zqbang.analytics;

import android.app.Application;
import android.util.Log;

/**
 * Records page visits: which page, what happened on it, and the backend address it shows.
 */
public class VisitTracker {

    private static final VisitTracker INSTANCE = new VisitTracker();

    private Application application;

    /**
     * init must run before trackPage. Until then application is null and trackPage throws
     * NullPointerException.
     */
    public static VisitTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void trackPage(String pageId, String event, String host, String path) {
        // host and path are joined with no separator between them.
        Log.i("VisitTracker", application.getPackageName() + " " + pageId + " " + event + " " + host + path);
    }
}

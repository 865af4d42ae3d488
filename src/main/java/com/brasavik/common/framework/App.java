/*
 * Keeps process-wide statics: the running Application, set in onCreate, and the immersive
 * status-bar flag.
 */
package com.brasavik.common.framework;

import android.app.Application;

public class App extends Application {

    public static Application instance;
    public static boolean immersiveEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


}

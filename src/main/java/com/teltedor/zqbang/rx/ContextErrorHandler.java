/*
 * Stores the Context given at construction for use by its error-handling method.
 */
package com.teltedor.zqbang.rx;

import android.content.Context;

/**
 * 有context引用的错误处理类
 */

public class ContextErrorHandler {
    private Context context;

    public ContextErrorHandler(Context context) {
        this.context = context;
    }
    public void handleError(Throwable e){
    }
}

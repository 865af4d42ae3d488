/*
 * Single onPageStop callback; TemplateActivity calls it from its onStop.
 */
package com.brasavik.common.framework;

/**
 * 页面onStop时回调
 */
public interface PageStopListener {
    void onPageStop();
}

/*
 * Adds page show and hide callbacks to the start callback of PageStartListener.
 */
package com.brasavik.common.framework;

public interface PageListener extends PageStartListener {
    void onPageShow();

    void onPageHide();
}

/*
 * Single callback interface with onPageStart, extended by PageListener.
 */
package com.brasavik.common.framework;

public interface PageStartListener {

    void onPageStart();
}

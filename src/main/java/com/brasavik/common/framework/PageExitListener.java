/*
 * Adds an onPageExit callback to the stop callback of PageStopListener.
 */
package com.brasavik.common.framework;

public interface PageExitListener extends PageStopListener {

    void onPageExit();
}

/*
 * Declares a single-method listener that is handed one int index.
 */
package com.brasavik.common.callback;

public interface OnSingleSelectListener {
    void acceptInt(int index);
}

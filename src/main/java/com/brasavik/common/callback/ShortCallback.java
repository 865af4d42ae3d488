/*
 * Declares a single-method listener that receives one short result value.
 */
package com.brasavik.common.callback;

public interface ShortCallback {
  void acceptShort(short result);
}

/*
 * Declares a single-method listener that receives one arbitrary object.
 */
package com.brasavik.common.callback;

public interface ObjectCallback {
  void acceptObject(Object object);
}

/*
 * Callback type with a single no-argument method, onAction, and no return value.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

public interface ActionCallback {
    void onAction();
}

/*
 * Callbacks for one save: start, then success or failure.
 */
package com.teltedor.zqbang.common.callback;

public interface SaveListener {
    void onStart();

    void onSuccess();

    void onFailure();
}

/*
 * Callback receiving an integer result paired with a column index.
 */
package com.teltedor.zqbang.branch.callback;

public interface ValueListener {
    void onResult(int column, int value);
}

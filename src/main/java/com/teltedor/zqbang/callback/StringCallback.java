package com.teltedor.zqbang.callback;

/**
 * Receives a single string result.
 */
public interface StringCallback {
    /**
     * It has a single abstract method, so a lambda can implement it.
     */
    void onResult(String string);
}

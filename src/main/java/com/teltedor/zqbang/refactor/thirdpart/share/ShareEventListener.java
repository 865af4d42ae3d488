/*
 * Receives one of three share outcomes; only onError carries a message.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

public interface ShareEventListener {
    void onError(String msg);

    void onCancel();

    void onComplete();
}

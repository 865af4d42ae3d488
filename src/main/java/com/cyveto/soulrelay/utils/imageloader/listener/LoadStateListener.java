/*
 * Declares a pair of callbacks marking when a load begins and when it ends.
 */
package com.cyveto.soulrelay.utils.imageloader.listener;

/**
 * 加载状态监听器
 */
public interface LoadStateListener {
    void onLoadStart();

    void onLoadEnd();
}

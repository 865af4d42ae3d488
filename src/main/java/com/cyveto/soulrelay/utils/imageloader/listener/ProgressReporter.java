/*
 * Declares a single callback that receives load progress as current and total counts.
 */
package com.cyveto.soulrelay.utils.imageloader.listener;

/**
 * 加载进度回调接口
 */
public interface ProgressReporter {
    void onProgress(int current, int total);
}

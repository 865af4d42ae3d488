/*
 * Receives cumulative bytes read, the expected total and whether the body has been fully read.
 */
package com.cyveto.soulrelay.utils.imageloader.progress;

/**
 * 进度回调接口
 */

interface ProgressCallback {
    void onProgress(long progress, long total, boolean done);
}

/*
 * Receives download progress as bytes read so far and total bytes, both as int.
 */
package com.cyveto.soulrelay.utils.imageloader.progress;

/**
 * 加载进度回调接口
 */
public interface ProgressListener {

	void onProgress(int progress, int total);
}

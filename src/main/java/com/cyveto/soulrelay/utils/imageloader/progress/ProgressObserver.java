/*
 * Declares start, progress and finish callbacks; onProgress takes total first, then progress.
 */
package com.cyveto.soulrelay.utils.imageloader.progress;

/**
 * 下载进度观察者接口
 */
public interface ProgressObserver {

    void onStart();

	/**
	 * 下载进度刷新回调函数
	 */
	void onProgress(int total, int progress);

	void onFinish();
}

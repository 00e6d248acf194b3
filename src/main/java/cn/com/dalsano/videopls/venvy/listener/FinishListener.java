/*
 * Single callback with no arguments, signalling that something has finished.
 */
package cn.com.dalsano.videopls.venvy.listener;

/**
 * 回调监听器
 */

public interface FinishListener {
	void onFinish();
}

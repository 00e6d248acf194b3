/*
 * Single no-argument callback; implementers receive no data, only the event.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

/**
 * 该类用于监听播放完成
 */

public interface OnWedgeCompletionListener {
    public void onCompletion();
}

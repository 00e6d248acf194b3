/*
 * Two no-argument callbacks, onStart and then onFinish, that bracket a tag's playback.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

/**
 * 该类用于监听标签播放的状态
 */

public interface WedgeListener {
    /**
     * 该方法用于标签播放状态对外的监听
     */
    void onStart();
    void onFinish();
}

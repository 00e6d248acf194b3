/*
 * Polls the player every 500 ms on the main thread until its current position reaches the given
 * wedge's duration, then notifies the listener once and stops. Each start replaces the wedge and
 * restarts polling, so the player must be set before start.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.os.Handler;
import android.os.Looper;

import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;
import cn.com.dalsano.videopls.venvy.view.overlay.VideoPlayer;

/**
 * Desc: 单条中插计时：当前片段播放到其时长(毫秒)时回调
 */
public class WedgePlayerDurationTimer {
    private Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayer player;
    private WedgeReachedListener listener;
    private Wedge wedge;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The position is scaled by 1000 before the comparison: a position of 5 against a
            // duration of 5000 fires.
            if (player.getCurrentPosition() * 1000 >= wedge.getDuration()) {
                if (listener != null) {
                    listener.onWedgeReached(wedge);
                }
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setListener(WedgeReachedListener listener) {
        this.listener = listener;
    }

    public void start(Wedge wedge) {
        this.wedge = wedge;
        handler.removeCallbacks(tick);
        // The first check comes after a 500 ms delay, not immediately.
        handler.postDelayed(tick, 500);
    }

    public void stopTicking() {
        handler.removeCallbacks(tick);
    }

    public interface WedgeReachedListener {
        void onWedgeReached(Wedge wedge);
    }
}

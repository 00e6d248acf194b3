/*
 * Reports the seconds left in a mid-roll ad once a second on the main thread, computed as the
 * total duration minus the player's overall position. Setting the total duration restarts the tick
 * and fires one report at once, so the player must be set first.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.os.Handler;
import android.os.Looper;

import cn.com.dalsano.videopls.venvy.view.overlay.VideoPlayer;

/**
 * Desc: 中插广告剩余时间计时：每秒回调总时长减去已播放的秒数
 */
public class WedgePlayTimer {
    private Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayer player;
    private RemainingTimeListener wedgePlayListener;
    private int totalDuration;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: a total of 15 and a position of 12 reports 3.
            int remaining = totalDuration - player.getTotalCurrentPosition();
            if (wedgePlayListener != null) {
                wedgePlayListener.onRemaining(remaining);
            }
            // A zero or negative value is still reported once, then ticking stops.
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setWedgePlayListener(RemainingTimeListener wedgePlayListener) {
        this.wedgePlayListener = wedgePlayListener;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
        // Removing any pending tick first keeps two chains from running at once.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void reset() {
        handler.removeCallbacks(tick);
        // Stops ticking without sending a final report.
        totalDuration = 0;
    }

    public interface RemainingTimeListener {
        void onRemaining(int seconds);
    }
}

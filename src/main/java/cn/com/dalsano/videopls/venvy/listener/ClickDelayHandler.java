/*
 * Debounces clicks: each click drops the pending callback and restarts the delay, so
 * onDelayFinished fires once, delayMillis after the last click in a burst. With a Handler it
 * reposts one reused Runnable. Without one it uses a java.util.Timer, whose task runs on the
 * timer's own background thread rather than the Handler's thread.
 */
package cn.com.dalsano.videopls.venvy.listener;

import android.os.Handler;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 延迟类
 */

public class ClickDelayHandler implements View.OnClickListener {

    /**
     * The 300 default is always replaced, because the only constructor assigns delayMillis.
     */
    private long delayMillis = 300;
    private Handler mHandler;
    private ClickCallback callback;

    public interface ClickCallback {
        void onDelayFinished();
    }

    /**
     * Kept as a single instance so removeCallbacks can find and drop the earlier post.
     */
    private Runnable delayRunnable = new ClickRunnable();

    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            if (callback != null) {
                callback.onDelayFinished();
            }
        }
    }

    private Timer timer;

    public ClickDelayHandler(Handler handler, long delayMillis) {
        this.mHandler = handler;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onClick(View v) {
        if (mHandler != null) {
            mHandler.removeCallbacks(delayRunnable);
            mHandler.postDelayed(delayRunnable, delayMillis);
        } else {
            scheduleTimer();
        }
    }

    private void scheduleTimer() {
        if (timer != null) {
            // Cancelling the old timer discards its pending task, so only the latest click reaches
            // the callback.
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDelayFinished();
                }
            }
        }, delayMillis);
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }
}

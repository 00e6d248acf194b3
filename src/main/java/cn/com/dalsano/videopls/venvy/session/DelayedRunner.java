/*
 * Posts and removes Runnables on a Handler bound to the Looper of the thread that constructs it,
 * ignoring null arguments.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.os.Handler;

/**
 * Desc: 延时发送Runable
 */
public class DelayedRunner {
    private long delayMillis = 0;
    private Handler handler;

    public DelayedRunner() {
        handler = new Handler();
    }

    public void setDelayMillis(final long value) {
        delayMillis = value;
    }

    public void postDelayed(Runnable runnable, long delay) {
        if (null == runnable) {
            return;
        }
        handler.postDelayed(runnable, delay);
    }


    public void removeRunnable(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        // Removes only pending posts of this same Runnable instance.
        handler.removeCallbacks(runnable);
    }
}

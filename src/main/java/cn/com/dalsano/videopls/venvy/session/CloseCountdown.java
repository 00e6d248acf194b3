/*
 * Counts down on a main-thread Handler. setCloseTime cancels any pending tick, then runs one tick
 * at once on the caller's thread. A tick with remaining above 0 reports that number, lowers it by
 * one and schedules itself again 1 s later; otherwise it reports finished. For example, 3 gives
 * onTick(3) at once, 2 at 1 s, 1 at 2 s and onFinished at 3 s, while 0 or less finishes at once.
 * The tick calls the listener without a null check, so setCountdownListener must be called first.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.os.Handler;
import android.os.Looper;

/**
 * Desc: 关闭按钮倒计时：每秒回调剩余秒数，到0时回调完成
 */
public class CloseCountdown {
    private Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener countdownListener;
    private int remaining;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                countdownListener.onTick(remaining);
                remaining--;
                handler.postDelayed(this, 1000);
            } else {
                countdownListener.onFinished();
            }
        }
    };

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void setCloseTime(int closeTime) {
        handler.removeCallbacks(tick);
        remaining = closeTime;
        tick.run();
    }

    /**
     * Drops the pending tick; onFinished is then never called.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public interface CountdownListener {
        void onTick(int remaining);

        void onFinished();
    }
}

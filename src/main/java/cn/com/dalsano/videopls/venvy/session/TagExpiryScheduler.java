/*
 * Schedules each tag's removal on a main-thread Handler. A delayed task fires when the tag's
 * display range ends and reports the tag id to the listener, and clear cancels every pending task
 * at once.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.os.Handler;
import android.os.Looper;

import cn.com.dalsano.videopls.venvy.model.CustomDisplayDate;

/**
 * Desc: 标签到期调度：在显示时间段结束时通知移除标签
 */
public class TagExpiryScheduler {
    private Handler handler = new Handler(Looper.getMainLooper());
    private ExpireListener expireListener;

    public void setExpireListener(ExpireListener expireListener) {
        this.expireListener = expireListener;
    }

    public void addTag(final String tagId, CustomDisplayDate range) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task fires, so one set after addTag still receives
                // the expiry.
                if (expireListener != null) {
                    expireListener.onExpired(tagId);
                }
            }
        }, range.getEnd() - System.currentTimeMillis());
    }

    public void clear() {
        // The null token removes every pending task and message posted through this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public interface ExpireListener {
        void onExpired(Object id);
    }
}

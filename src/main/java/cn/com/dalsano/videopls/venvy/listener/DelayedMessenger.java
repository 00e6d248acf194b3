/*
 * Contract for sending Android Messages after a delay, with a settable repeat count, what code and
 * MessageListener, plus start and cancel.
 */
package cn.com.dalsano.videopls.venvy.listener;

import android.os.Message;

public interface DelayedMessenger {

    void setRepeatCount(int count);

    void setHandleMessageListener(MessageListener l);

    void sendDelayed(Message msg, long delayMillis);

    void setWhat(int what);

    void start();

    void cancel();

    void setDelayMillis(long delayMillis);
}

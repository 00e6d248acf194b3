/*
 * Passes each DelayedMessenger call on to the controller given through setMessageController. Until
 * a controller is set, or after null is set, each call returns without doing anything. Nothing is
 * queued for a controller set later.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;
import android.os.Message;
import android.widget.RelativeLayout;

import cn.com.dalsano.videopls.venvy.listener.DelayedMessenger;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.session.DelayedMessageSender;

public class MessageDelegateView extends RelativeLayout implements DelayedMessenger {

    /**
     * Declared as DelayedMessenger, so the DelayedMessageSender passed in must implement that
     * interface.
     */
    private DelayedMessenger messenger;

    public MessageDelegateView(Context context) {
        super(context);
    }

    public void setMessageController(DelayedMessageSender messageController) {
        this.messenger = messageController;
    }

    @Override
    public void setDelayMillis(long setDelayMillis) {
        if (hasNoController()) {
            return;
        }
        messenger.setDelayMillis(setDelayMillis);
    }

    @Override
    public void setWhat(int what) {
        if (hasNoController()) {
            return;
        }
        messenger.setWhat(what);
    }

    /**
     * The delay, what, repeat count and listener reach the controller only if they were set after
     * setMessageController; values set before it are lost, so set the controller first.
     */
    @Override
    public void start() {
        if (hasNoController()) {
            return;
        }
        messenger.start();
    }

    @Override
    public void setHandleMessageListener(MessageListener listener) {
        if (hasNoController()) {
            return;
        }
        messenger.setHandleMessageListener(listener);
    }

    @Override
    public void sendDelayed(Message msg, long delayMillis) {
        if (hasNoController()) {
            return;
        }
        messenger.sendDelayed(msg, delayMillis);
    }

    @Override
    public void setRepeatCount(int count) {
        if (hasNoController()) {
            return;
        }
        messenger.setRepeatCount(count);
    }

    @Override
    public void cancel() {
        if (hasNoController()) {
            return;
        }
        messenger.cancel();
    }

    private boolean hasNoController() {
        return messenger == null;
    }

}

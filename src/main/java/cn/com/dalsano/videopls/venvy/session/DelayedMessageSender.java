/*
 * Schedules Handler messages after a delay and forwards each one, when it arrives, to a
 * MessageListener. setWhat and setDelayMillis, or setWhatAndDelay, configure what start sends. The
 * other send methods post messages directly. cancel clears every pending message and callback on
 * the handler.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.os.Handler;
import android.os.Message;

import cn.com.dalsano.videopls.venvy.listener.DelayedMessenger;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;

/**
 * Desc: 延时发送消息
 */
public class DelayedMessageSender implements DelayedMessenger {
	private long delayMillis = 0;
	private int what;
	private MessageListener messageListener;
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that constructs
	 * this object. Messages that arrive while no listener is set are dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != messageListener) {
				messageListener.handleMessage(msg);
			}
		}
	};

	@Override
	public void setWhat(int value) {
		what = value;
	}

	@Override
	public void start() {
		sendEmptyDelayed(what, delayMillis);
	}

	@Override
	public void setDelayMillis(long value) {
		delayMillis = value;
	}

	@Override
	public void setHandleMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public void sendEmptyDelayed(int what, long delay) {
		handler.sendEmptyMessageDelayed(what, delay);
	}

	@Override
	public void sendDelayed(Message msg, long delay) {
		if (null == msg) {
			return;
		}
		handler.sendMessageDelayed(msg, delay);
	}

	public void sendObjectDelayed(Object obj, long delay) {
		if (obj == null)
			return;
		Message msg = Message.obtain();
		// Uses the stored what, which is 0 until setWhat is called.
		msg.what = what;
		msg.obj = obj;
		handler.sendMessageDelayed(msg, delay);
	}


	public void sendWhatObjectDelayed(Object obj, int what, long delay) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		sendDelayed(msg, delay);
	}

	@Override
	public void setRepeatCount(int what) {
		if (handler.hasMessages(what)) {
			handler.removeMessages(what);
		}
		// Clears every pending message and callback on this handler, not only those with the given
		// what.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void cancel() {
		setRepeatCount(what);
	}

	public void setWhatAndDelay(final int what, final long delayMillis) {
		setWhat(what);
		setDelayMillis(delayMillis);
	}
}

/*
 * Callback that receives an Android Message; DelayedMessenger takes one as its listener.
 */
package cn.com.dalsano.videopls.venvy.listener;

import android.os.Message;

/**
 * Message监听器
 */

public interface MessageListener {

	void handleMessage(Message msg);
}

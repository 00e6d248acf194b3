/*
 * Adds reporting of category, action and label events and of arbitrary objects to AdClickListener.
 */
package cn.com.dalsano.videopls.venvy.listener;

import cn.com.sdk.common.listener.AdClickListener;

public interface EventReporter extends AdClickListener {
    void reportEvent(String category, String action, String label);

    void report(Object object);
}

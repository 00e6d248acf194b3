/*
 * Single callback with no arguments, asking an implementer to refresh its UI.
 */
package cn.com.dalsano.videopls.venvy.listener;

/**
 * UI刷新监听器
 */
public interface Refreshable {
	void refresh();
}

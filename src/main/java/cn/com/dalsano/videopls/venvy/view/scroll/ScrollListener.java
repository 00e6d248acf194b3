/*
 * Callback receiving a ScrollListView's new and previous scroll offsets.
 */
package cn.com.dalsano.videopls.venvy.view.scroll;

/**
 * 纵向滚动监听
 */
public interface ScrollListener {

    void onScrollChanged(ScrollListView scrollView, int x, int y, int oldx, int oldy);
}

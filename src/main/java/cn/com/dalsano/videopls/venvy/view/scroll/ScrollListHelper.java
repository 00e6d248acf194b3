/*
 * Turns off overscroll effects and both fading edges on a ScrollListView.
 */
package cn.com.dalsano.videopls.venvy.view.scroll;

import android.view.View;

/**
 * 纵向滚动列表的通用设置
 */
public class ScrollListHelper {

    public static void setup(ScrollListView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);
    }
}

/*
 * Horizontal scroll view that forwards every scroll offset change to one optional
 * PositionListener.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

import cn.com.dalsano.videopls.venvy.listener.PositionListener;

/**
 * 可监听滚动位置的横向滚动View
 */
public class VoteScrollView extends HorizontalScrollView {

    private PositionListener scrollViewListener;

    public VoteScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(PositionListener scrollViewListener) {
        // A single listener is held; setting another replaces it, and null turns reporting off.
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener is told only after the view's own scroll
        // handling.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onPositionChanged(this, l, t, oldl, oldt);
        }
    }
}

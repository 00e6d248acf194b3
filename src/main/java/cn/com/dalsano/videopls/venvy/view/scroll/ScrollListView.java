/*
 * Vertical scroll view that reports each scroll offset change to one optional ScrollListener,
 * after the superclass has handled it; setting a new listener replaces the old one.
 */
package cn.com.dalsano.videopls.venvy.view.scroll;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的纵向滚动View
 */
public class ScrollListView extends ScrollView {

    private ScrollListener scrollViewListener;

    public ScrollListView(Context context) {
        super(context);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}

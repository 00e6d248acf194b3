/*
 * Slides the picture into place with a bouncing scroll over 1000 ms, driven from computeScroll on
 * each draw.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;

/**
 * 展现形式：弹跳滑入
 */
public class ScrollPicView extends PicBaseView {

    private Scroller scroller;

    public ScrollPicView(Context context) {
        super(context);
        BounceInterpolator interpolator = new BounceInterpolator();
        scroller = new Scroller(mContext, interpolator);
    }

    @Override
    public void playEnter() {
        picView.setVisibility(VISIBLE);
        // Scrolling from height to 0 starts the content one image height up; invalidate triggers
        // the draw that calls computeScroll.
        scroller.startScroll(0, height, 0, -height, 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            startDisplay();
        }
    }
}

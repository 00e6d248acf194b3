/*
 * Base FrameLayout for the overlay views: each constructor passes its Context through the
 * overridable initLiveLayout hook, and two setters keep an AdClickListener and a Refreshable for
 * subclasses to use.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.dalsano.videopls.venvy.listener.Refreshable;

public class BaseLiveLayout extends FrameLayout {
    protected Context mContext;
    protected AdClickListener mItemClickListener;
    protected Refreshable mOnPinchListener;

    public BaseLiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLiveLayout(context);
    }

    public BaseLiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLiveLayout(context);
    }

    public BaseLiveLayout(Context context) {
        super(context);
        initLiveLayout(context);
    }

    /**
     * Called from every constructor, so an override runs before the subclass's own field
     * initializers; any field it assigns must not also have an initializer, or that initializer
     * resets it afterwards.
     */
    protected void initLiveLayout(Context context) {
        mContext = context;
    }


    /**
     * Empty here; subclasses may override it to position themselves.
     */
    public void updateLocation(int topMargin, int bottomMargin, int parentWidth, int parentHeight, float xratio, float yratio) {
    }

    public void setOnItemListener(AdClickListener onItemListener) {
        mItemClickListener = onItemListener;
    }

    public void setOnPinchListener(Refreshable onPinchListener) {
        mOnPinchListener = onPinchListener;
    }

}

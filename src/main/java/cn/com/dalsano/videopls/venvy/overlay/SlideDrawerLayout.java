/*
 * Slides one content frame vertically over a transparent full-size backdrop and reports show and
 * close events to a tracker. init builds the backdrop and the frame, and addContentView fills the
 * frame. showDrawer and hideDrawer both move the frame by getLayoutHight through
 * animateTranslation. The visible flag is set before each animation starts, and the animation
 * listener reads it to decide whether a start counts as a show and an end as a close. In landscape
 * orientation hideDrawer does nothing, so the drawer stays open and no close is reported.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.listener.VisibilityListener;
import cn.com.dalsano.videopls.venvy.model.Element;

public class SlideDrawerLayout extends RelativeLayout {

    protected Context mContext;
    protected RelativeLayout backdrop;
    protected FrameLayout container;
    protected RelativeLayout.LayoutParams containerParams;
    /**
     * Returned by both isShowing and getSwitch; it starts as true while the backdrop is still
     * invisible.
     */
    protected boolean visible = true;
    protected int offsetX;
    protected int offsetY;
    protected AdClickListener mItemClickListener;
    protected  VisibilityListener drawerListener;
    protected TrackReporter shutDownListener;
    protected String roomId;
    protected String tagUrl;
    protected String tagId;
    protected String tagName;
    protected boolean ads;
    protected Element upData;

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public SlideDrawerLayout(Context context) {
        super(context);
        init(context);
    }


    public void init(Context context) {
        mContext = context;
        backdrop = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams backdropParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backdrop.setBackgroundColor(Color.parseColor("#00000000"));
        // Stays hidden until the first showDrawer call.
        backdrop.setVisibility(View.INVISIBLE);
        backdrop.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onBackdropTouched();
                // Not consuming the touch lets the event continue after the hook has run.
                return false;
            }
        });
        container = new FrameLayout(mContext);
        backdrop.addView(container);
        addView(backdrop, backdropParams);
    }

    /**
     * Empty here; subclasses can override it to respond to backdrop touches.
     */
    public void onBackdropTouched() {

    }

    public boolean isShowing() {
        return visible;
    }


    public void setUpData(Element upData) {
        this.upData = upData;
    }

    public Element getUpData() {
        return upData;
    }

    public boolean getSwitch() {
        return visible;
    }
    public void addContentView(View view, RelativeLayout.LayoutParams params) {

        // Replaces any earlier content, so after the call only the new view sits in the frame.
        container.removeAllViews();
        if (container != null) {
            container.addView(view, params);
        }
    }

    public void hideDrawer(int duration) {
        // Acts only when DensityUtil reports a non-landscape orientation. In landscape, visible
        // stays unchanged and no animation runs.
        if (!DensityUtil.isLandscape(mContext)){
            visible = false;
            // Slides the frame from its resting position to one layout distance away. Because
            // visible is already false, the end callback reports a close.
            animateTranslation(0, getLayoutHight(), duration);
        }
    }



    public void showDrawer(int duration) {
        // Set before animating so that onStart sees true and reports a show.
        visible = true;
        backdrop.setVisibility(View.VISIBLE);
        animateTranslation(getLayoutHight(), 0, duration);
    }


    public int getLayoutHight() {
        // Uses the frame's width as the slide distance, so a frame 300 px wide travels between
        // translationY 300 and 0. Before layout the width is 0 and the frame does not move.
        return container.getWidth();
    }

    public void animateTranslation(int startY, int endY, int duration) {
        PropertyAnimator animator = PropertyAnimator
                .ofFloat(container, "translationY", new float[]{startY, endY});
        animator.addListener(new BaseAnimator.Listener() {

            @Override
            public void onRepeat(BaseAnimator animation) {

            }

            @Override
            public void onCancel(BaseAnimator animation) {

            }

            @Override
            public void onEnd(BaseAnimator animation) {
                // visible is read when the animation ends. A showDrawer call made during a hide
                // animation therefore suppresses that hide's close report.
                if(shutDownListener != null && !visible){
                    shutDownListener.trackClick(roomId,tagUrl,tagId,tagName);
                }
            }

            @Override
            public void onStart(BaseAnimator animation) {
                if(shutDownListener != null && visible){
                    shutDownListener.trackShow(roomId,tagUrl,tagId,tagName);
                }

            }
        });
        animator.setDuration(duration);
        AnimatorGroup animatorSet = new AnimatorGroup();
        animatorSet.play(animator);
        animatorSet.start();
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    private int getCardLayoutWidth() {
        return container.getWidth();
    }

    public void setOnItemListener(AdClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    public void setOnShutDownListener(TrackReporter itemClickListener) {
        shutDownListener = itemClickListener;
    }
    public void setOnDrawerListener( VisibilityListener itemClickListener) {
        drawerListener = itemClickListener;
    }

}

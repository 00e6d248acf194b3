/*
 * Shows a praise icon that drifts up and sideways while fading out, then tells a listener so the
 * caller can dispose of it. Callers set layout params, parent size and direction before startFly,
 * since the travel distance is computed from them at start. The overridden clearAnimation also
 * detaches the view from its parent.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.common.utils.ResourceUtils;

/** 点赞时从头像下方向上飞出的赞图标 */
public class PraiseFlyView extends ImageView {
    /**
     * Length of the fly animation in milliseconds.
     */
    private final int flyDuration = 800;
    private int direction;
    private int parentWidth;
    private int parentHeight;
    private AnimationListener animationListener;

    public PraiseFlyView(Context context) {
        super(context);
        setImageResource(ResourceUtils.getDrawableId(context, "venvy_live_praise_icon"));
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public PraiseFlyView setFlyLayoutParams(FrameLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
        return this;
    }

    public PraiseFlyView setParentSize(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;
        return this;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void startFly() {
        // Direction 0 drifts left, any other value right, by a quarter of the parent width; with a
        // parent of 400 by 600 and direction 0, the icon moves to (-100, -300). If setParentSize
        // was never called both distances are 0 and the icon only fades.
        float toX = (direction == 0 ? -parentWidth : parentWidth) / 4f;
        TranslateAnimation translate = new TranslateAnimation(0, toX, 0, -parentHeight / 2f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(flyDuration);
        // Keeps the faded, moved end state instead of snapping back when the animation ends.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the listener call until after this animation callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (animationListener != null) {
                            animationListener.onAnimationEnd(PraiseFlyView.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The view leaves its parent on every clearAnimation call, including when no animation is
        // running.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public interface AnimationListener {
        void onAnimationEnd(View view);
    }
}

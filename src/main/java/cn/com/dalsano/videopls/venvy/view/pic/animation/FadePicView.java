/*
 * Fades the picture in over 2500 ms before starting the display countdown, and fades the whole
 * view out when the countdown ends. Because the constructor sets handleFinish, the base timer
 * calls onShowFinish, which reports to the finish listener only after its 2500 ms fade-out
 * completes.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.com.sdk.common.listener.SimpleAnimationListener;

/**
 * 入场形式：淡入
 */
public class FadePicView extends PicBaseView {

    public FadePicView(Context context) {
        super(context);
        // Routes the end of the countdown to onShowFinish instead of straight to the listener.
        setHandleFinish(true);
    }

    @Override
    public void playEnter() {
        picView.setVisibility(VISIBLE);
        final AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(2500);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startDisplay();
            }
        });

        picView.startAnimation(animation);
    }

    @Override
    public void onShowFinish() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2500);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != onTimeCountDownListener) {
                    onTimeCountDownListener.onFinish();
                }
            }
        });

        startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Unlike onShowFinish, this fade-out has no listener; fillAfter keeps the view transparent
        // once it ends.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2500);
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}

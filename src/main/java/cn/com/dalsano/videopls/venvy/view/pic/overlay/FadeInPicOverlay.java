/*
 * Variant of SimplePicOverlay that fades the icon from transparent to opaque over 2000 ms. Only
 * when the fade ends does it run the base showTagAnimation, so the tag appears after the icon.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.com.sdk.common.listener.SimpleAnimationListener;

public class FadeInPicOverlay extends SimplePicOverlay {

    public FadeInPicOverlay(Context context) {
        super(context);
    }

    @Override
    public void showTagAnimation(final boolean animation) {
        fadeIn(animation);
    }

    private void fadeIn(final boolean animation) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation1) {
                // Forwards the caller's flag, not the listener's Animation argument.
                FadeInPicOverlay.super.showTagAnimation(animation);
            }
        });
        iconView.startAnimation(alphaAnimation);
    }
}

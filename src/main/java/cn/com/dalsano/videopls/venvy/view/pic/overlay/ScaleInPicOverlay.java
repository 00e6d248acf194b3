/*
 * Variant of SimplePicOverlay that grows the icon from nothing to full size. Only when the growth
 * finishes does it run the base showTagAnimation.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.com.sdk.common.listener.SimpleAnimationListener;

public class ScaleInPicOverlay extends SimplePicOverlay {

    public ScaleInPicOverlay(Context context) {
        super(context);
    }

    @Override
    public void showTagAnimation(final boolean animation) {
        scaleIn(animation);
    }

    private void scaleIn(final boolean animation) {
        // Scales both axes from 0 to 1 around the icon's centre (pivot 0.5 of its own size) over
        // 500 ms; fillAfter keeps the icon at full size afterwards.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation1) {
                // Forwards the caller's flag, not the listener's Animation argument.
                ScaleInPicOverlay.super.showTagAnimation(animation);
            }
        });

        iconView.startAnimation(scaleAnimation);
    }
}

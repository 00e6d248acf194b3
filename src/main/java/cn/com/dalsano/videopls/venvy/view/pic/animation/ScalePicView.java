/*
 * Grows the picture from nothing to full size around its center over 2500 ms, then starts the
 * display countdown.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.com.sdk.common.listener.SimpleAnimationListener;

public class ScalePicView extends PicBaseView {

    public ScalePicView(Context context) {
        super(context);
    }

    @Override
    public void playEnter() {
        picView.setVisibility(VISIBLE);
        // A pivot at 0.5, 0.5 of the view's own size keeps the growth centered; fillAfter holds
        // the full-size frame once the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(2500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startDisplay();
            }
        });

        picView.startAnimation(scaleAnimation);
    }
}

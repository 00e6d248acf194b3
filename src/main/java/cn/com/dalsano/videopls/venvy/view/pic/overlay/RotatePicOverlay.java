/*
 * Variant of SimplePicOverlay that spins the icon with a CircleRotateAnimation from 0 to 360
 * degrees every 1800 ms, repeating forever. It then runs the base tag animation at once, so the
 * spin and the tag show together.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.view.animation.Animation;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.view.CircleRotateAnimation;

public class RotatePicOverlay extends SimplePicOverlay {

    public RotatePicOverlay(Context context) {
        super(context);
    }

    @Override
    public void showTagAnimation(final boolean animation) {
        CircleRotateAnimation circleRotateAnimation = new CircleRotateAnimation(0, 360, DensityUtil.dpToPx(mContext, 20), DensityUtil.dpToPx(mContext, 20), 0, true);
        circleRotateAnimation.setDuration(1800);
        circleRotateAnimation.setFillAfter(true);
        circleRotateAnimation.setRepeatCount(Animation.INFINITE);
        iconView.startAnimation(circleRotateAnimation);
        super.showTagAnimation(animation);
    }

}

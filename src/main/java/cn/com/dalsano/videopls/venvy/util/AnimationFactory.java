/*
 * Builds Android view animations: instant held effects applied straight to a view, slide-ins from
 * either side of the parent, scale in and out, and full-turn rotations. The two apply methods
 * start the animation themselves; every other method returns a new Animation for the caller to
 * start. As view animations, they change only what is drawn, not the view's layout position or
 * touch area.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    /**
     * 将视图旋转45度并保持
     */
    public static void applyDotAnimation(View view) {
        RotateAnimation anim = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A 1 ms duration with fillAfter makes the 45-degree turn effectively instant and keeps it
        // after the animation ends.
        anim.setDuration(1);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * 将视图透明度降为一半并保持
     */
    public static void applyImageAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(1, 0.5f);
        anim.setDuration(1);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * 从左边滑入
     */
    public static Animation slideInFromLeft() {
        // X starts one full parent width to the left (-1.0) and ends at the view's own place
        // (0.0); Y never moves.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(500);
        // OvershootInterpolator carries the view slightly past its final spot before it settles
        // back.
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }

    /**
     * 从右边滑入
     */
    public static Animation slideInFromRight() {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        anim.setDuration(500);
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }

    public static Animation createInAnimation() {
        // With no pivot given, scaling runs around the view's top-left corner, so the view grows
        // from a point there to full size.
        Animation anim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }

    public static Animation createOutAnimation() {
        Animation anim = new ScaleAnimation(1.0f, 0f, 1.0f, 0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }


    public static Animation createShowAnimation() {
        // A pivot at 1.0 of its own width and 0 of its own height is the top-right corner, so the
        // view grows out from there.
        ScaleAnimation anim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }

    public static Animation createHideAnimation() {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }

    public static RotateAnimation createRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        return rotate;
    }

    /**
     * Turns one full circle around the view's center, clockwise for 360 and counterclockwise for
     * -360. A repeatCount of Animation.INFINITE loops forever, and RESTART begins each loop again
     * from 0 degrees.
     */
    public static RotateAnimation createRotation(boolean clockwise, long duration, boolean fillAfter,int repeatCount) {
        int startAngle = 0;
        int endAngle;
        if (clockwise) {
            endAngle = 360;
        } else {
            endAngle = -360;
        }
        RotateAnimation anim = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps the speed constant, so repeated turns join without slowing at each
        // seam.
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setFillAfter(fillAfter);
        anim.setRepeatCount(repeatCount);
        anim.setRepeatMode(Animation.RESTART);
        return anim;
    }

}

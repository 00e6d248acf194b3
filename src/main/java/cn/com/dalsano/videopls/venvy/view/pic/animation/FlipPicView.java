/*
 * Flips the picture about its vertical axis and back as its entry effect, then starts the display
 * countdown.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;

/**
 * 入场动画：翻转
 */
public class FlipPicView extends PicBaseView {

    public FlipPicView(Context context) {
        super(context);
    }

    @Override
    public void playEnter() {
        picView.setVisibility(VISIBLE);
        PropertyAnimator flipVertical = PropertyAnimator.ofFloat(picView, "rotationY", 0.0f, 180.0f);
        flipVertical.setDuration(1500);
        PropertyAnimator flipHorizontal = PropertyAnimator.ofFloat(picView, "rotationY", 180.0f, 0f);
        flipHorizontal.setDuration(1500);

        // Played one after the other, the two 1500 ms rotationY animators take 3000 ms and leave
        // the image at 0 degrees; startDisplay runs only when the whole group ends.
        AnimatorGroup animSet = new AnimatorGroup();
        animSet.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                startDisplay();
            }
        });
        animSet.playSequentially(flipVertical, flipHorizontal);
        animSet.start();
    }
}

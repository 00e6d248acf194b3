/*
 * Plays the entry animation for the title-and-icon tip card. The icon spins and slides left while
 * the title slides in, the card widens to the width measured in bindTitle, and then the title and
 * content appear. When the group finishes, it schedules the optional auto-close and the
 * close-button countdown through the inherited handler and startCountDown, so setData must run
 * before startEntryAnimation.
 */
package cn.com.dalsano.videopls.venvy.view.card;

import android.content.Context;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;

/**
 * 带动画的card小卡
 */

public class AnimatedCardView extends TitleTipView {


    private AnimatorGroup animatorSet;

    public AnimatedCardView(Context context) {
        super(context);

    }

    @Override
    public void startEntryAnimation() {

        //1.图标旋转
        PropertyAnimator rotateAnimator = PropertyAnimator.ofFloat(iconView, "rotationY", 0f, 720f);
        rotateAnimator.setDuration(800L);
        rotateAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                //背景变大
                tipParams.width = width;
                // Once the 800 ms spin ends, the card's wrap width becomes the measured width,
                // while the slide is still running.
                setLayoutParams(tipParams);
            }
        });
        //2.图片左移
        PropertyAnimator iconAnimator = PropertyAnimator.ofFloat(iconView, "translationX", width - DensityUtil.dip2px(context, 30f), 0f);
        // The slide starts at width minus 30dp, which leaves just the measured title width; e.g.
        // with 30dp = 60 px and width 160 px, the icon starts 100 px to the right.
        iconAnimator.setDuration(1000L);
        iconAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                titleView.setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
            }
        });
        //3.标题平移
        PropertyAnimator titleAnimator = PropertyAnimator.ofFloat(titleView,
                "translationX", -width, 0f);
        titleAnimator.setDuration(500L);

        animatorSet = new AnimatorGroup();
        animatorSet.playTogether(rotateAnimator, iconAnimator, titleAnimator);
        animatorSet.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                // The handler here is TitleTipView's, so message 0 reaches the listener from
                // setOnCloseListener. Duration is in seconds, e.g. 5 gives 5000 ms, and zero or
                // less means no auto-close.
                int duration = data.getDuration();
                if(duration>0){
                    handler.sendEmptyMessageDelayed(0,duration*1000);
                }

                startCountDown();
            }
        });
        animatorSet.start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animatorSet != null) {
            animatorSet.end();
        }
    }
}

// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.animation.core;

import cn.com.base.ui.animation.BaseAnimator;

/**
 * Desc: BaseAnimator.Listener的空实现，按需覆写开始/结束回调
 */
public abstract class AnimatorAdapter implements BaseAnimator.Listener {

    @Override
    public void onStart(BaseAnimator animation) {
        onAnimationStart(animation);
    }

    @Override
    public void onEnd(BaseAnimator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onCancel(BaseAnimator animation) {
    }

    @Override
    public void onRepeat(BaseAnimator animation) {
    }

    public void onAnimationStart(BaseAnimator animation) {
    }

    public void onAnimationEnd(BaseAnimator animation) {
    }
}

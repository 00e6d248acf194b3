// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.ui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

/**
 * Desc: 属性动画的基类，包装android.animation.Animator
 */
public abstract class BaseAnimator {
    private final Animator animator;

    protected BaseAnimator(Animator animator) {
        this.animator = animator;
    }

    public Animator getAnimator() {
        return animator;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setStartDelay(long startDelay) {
        animator.setStartDelay(startDelay);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addListener(final Listener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart(BaseAnimator.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd(BaseAnimator.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onCancel(BaseAnimator.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onRepeat(BaseAnimator.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public void end() {
        animator.end();
    }

    public interface Listener {
        void onStart(BaseAnimator animation);

        void onEnd(BaseAnimator animation);

        void onCancel(BaseAnimator animation);

        void onRepeat(BaseAnimator animation);
    }
}

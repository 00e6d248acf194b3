// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.a.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/**
 * Desc: 对象属性动画，包装android.animation.ObjectAnimator
 */
public class j extends a {

    private j(ObjectAnimator animator) {
        super(animator);
    }

    public static j a(Object target, String propertyName, float... values) {
        return new j(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public static j a(Object target, String propertyName, int[] values) {
        return new j(ObjectAnimator.ofInt(target, propertyName, values));
    }

    public void v(long duration) {
        animator.setDuration(duration);
    }

    public void a(final b listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(j.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(j.this);
            }
        });
    }
}

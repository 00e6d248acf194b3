// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.anim.animator;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;

import cn.com.base.ui.animation.BaseAnimator;

/**
 * Desc: 对象属性动画，包装android.animation.ObjectAnimator
 */
public class PropertyAnimator extends BaseAnimator {

    protected PropertyAnimator(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public static PropertyAnimator ofInt(Object target, String propertyName, int... values) {
        return new PropertyAnimator(ObjectAnimator.ofInt(target, propertyName, values));
    }

    public static PropertyAnimator ofObject(Object target, String propertyName, TypeEvaluator evaluator, Object... values) {
        return new PropertyAnimator(ObjectAnimator.ofObject(target, propertyName, evaluator, values));
    }
}

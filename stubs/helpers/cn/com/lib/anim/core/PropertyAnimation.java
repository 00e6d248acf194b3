// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.lib.anim.core;

import android.animation.ObjectAnimator;

import cn.com.sdk.anim.animator.PropertyAnimator;

/**
 * Desc: 对象属性动画，同PropertyAnimator
 */
public class PropertyAnimation extends PropertyAnimator {

    private PropertyAnimation(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimation ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimation(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}

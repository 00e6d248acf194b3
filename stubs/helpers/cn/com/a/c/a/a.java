// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.a.c.a;

import android.animation.Animator;

/**
 * Desc: 动画基类，包装android.animation.Animator
 */
public abstract class a {
    final Animator animator;

    a(Animator animator) {
        this.animator = animator;
    }

    public void start() {
        animator.start();
    }
}

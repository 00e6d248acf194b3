package cn.com.lib.anim.core;

import cn.com.sdk.anim.animator.AnimatorGroup;

/**
 * Desc: 动画组合，同AnimatorGroup
 */
public class AnimationGroup extends AnimatorGroup {
}

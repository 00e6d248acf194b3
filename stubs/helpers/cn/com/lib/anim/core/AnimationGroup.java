// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.lib.anim.core;

import cn.com.sdk.anim.animator.AnimatorGroup;

/**
 * Desc: 动画组合，同AnimatorGroup
 */
public class AnimationGroup extends AnimatorGroup {
}

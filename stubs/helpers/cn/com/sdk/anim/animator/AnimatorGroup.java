// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.anim.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;

import cn.com.base.ui.animation.BaseAnimator;

/**
 * Desc: 动画组合，包装android.animation.AnimatorSet
 */
public class AnimatorGroup extends BaseAnimator {
    private final AnimatorSet set;

    public AnimatorGroup() {
        this(new AnimatorSet());
    }

    private AnimatorGroup(AnimatorSet set) {
        super(set);
        this.set = set;
    }

    public Builder play(BaseAnimator anim) {
        return new Builder(set.play(anim.getAnimator()));
    }

    public void playTogether(BaseAnimator... anims) {
        set.playTogether(unwrap(anims));
    }

    public void playSequentially(BaseAnimator... anims) {
        set.playSequentially(unwrap(anims));
    }

    private static Animator[] unwrap(BaseAnimator[] anims) {
        Animator[] animators = new Animator[anims.length];
        for (int i = 0; i < anims.length; i++) {
            animators[i] = anims[i].getAnimator();
        }
        return animators;
    }

    public static class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(BaseAnimator anim) {
            builder.with(anim.getAnimator());
            return this;
        }

        public Builder before(BaseAnimator anim) {
            builder.before(anim.getAnimator());
            return this;
        }

        public Builder after(BaseAnimator anim) {
            builder.after(anim.getAnimator());
            return this;
        }
    }
}

// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.a.c.a;

import android.animation.AnimatorSet;

/**
 * Desc: 动画组合，包装android.animation.AnimatorSet；e对应play，f对应with
 */
public class c extends a {
    private final AnimatorSet set;

    public c() {
        this(new AnimatorSet());
    }

    private c(AnimatorSet set) {
        super(set);
        this.set = set;
    }

    public Builder e(a anim) {
        return new Builder(set.play(anim.animator));
    }

    public static class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder f(a anim) {
            builder.with(anim.animator);
            return this;
        }
    }
}

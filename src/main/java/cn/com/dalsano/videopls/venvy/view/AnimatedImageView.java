/*
 * A plain ImageView subclass that adds nothing beyond a single-argument constructor.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.widget.ImageView;

/** 播放动画用的ImageView */
public class AnimatedImageView extends ImageView {

    public AnimatedImageView(Context context) {
        super(context);
    }
}

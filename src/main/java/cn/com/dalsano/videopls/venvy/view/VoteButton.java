/*
 * Gives a TextView a solid-colored background whose corners are rounded by 3 dp.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;

/**
 * 圆角纯色背景的按钮
 */
public class VoteButton extends TextView {

    public VoteButton(Context context) {
        super(context);
    }

    public void setButtonColor(int color) {
        // Each call builds a new drawable and replaces the whole background, so earlier color or
        // shape settings are dropped.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DensityUtil.dpToPx(getContext(), 3));
        setBackgroundDrawable(background);
    }
}

/*
 * Draws a tag with an icon and a small light image that sweeps across the title in an endless
 * loop. initView stacks the tag layout, then the light, then the icon on top. layoutLeft anchors
 * everything at the top-left and sends the light rightward while the title slides in from the
 * left. layoutRight sizes the view to the title width plus 10dp, clamps it inside the video width,
 * anchors to the top-right and sends the light leftward while the title slides in from the right.
 * The sweep distance is measured from titleView when the layout method runs, so the title text
 * must be set first.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;

public class KnifeLightPicOverlay extends BaseTagView {

    private AnimatedImageView knifeLight;

    public KnifeLightPicOverlay(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        initKnifeLight();
        addView(tagLayout);
        addView(knifeLight);
        addView(iconView);
    }

    private void initKnifeLight() {
        knifeLight = new AnimatedImageView(mContext);
        // Initial 25dp size; both layout methods replace it with 26dp params.
        FrameLayout.LayoutParams knifeParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 25), DensityUtil.dpToPx(mContext, 25));
        knifeLight.setLayoutParams(knifeParams);
    }

    @Override
    public void layoutLeft() {
        //tagView
        FrameLayout.LayoutParams tagLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(mContext, 26));
        tagLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 7);
        tagLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        tagLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 20);
        tagLayout.setLayoutParams(tagLayoutParams);

        //iconView
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 40), DensityUtil.dpToPx(mContext, 40));
        iconParams.gravity = Gravity.TOP | Gravity.LEFT;
        iconView.setLayoutParams(iconParams);

        //knifeLight
        FrameLayout.LayoutParams knifeParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 26), DensityUtil.dpToPx(mContext, 26));
        knifeParams.topMargin = DensityUtil.dpToPx(mContext, 7);
        knifeParams.gravity = Gravity.TOP | Gravity.LEFT;
        knifeParams.rightMargin = DensityUtil.dpToPx(mContext, 20);
        knifeLight.setLayoutParams(knifeParams);
        // Light drawable for the left-anchored case; layoutRight swaps in the right-facing one.
        knifeLight.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_animation_knifelight_left"));

        //run animation
        knifeLight.clearAnimation();
        // setAnimation only attaches the sweep to the view; nothing here starts it explicitly.
        knifeLight.setAnimation(getLoad());
        applyRightBackground();
        titleView.startAnimation(AnimationFactory.slideInFromLeft());
    }

    @Override
    public void layoutRight() {
        //iconView
        iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
        iconView.setLayoutParams(iconParams);

        //container
        int containerWidth = titleWidth + DensityUtil.dpToPx(mContext, 10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (locationX + containerWidth > videoWidth) {
            locationX = videoWidth - containerWidth;
        }
        layoutParams.leftMargin = locationX;
        layoutParams.topMargin = locationY;
        setLayoutParams(layoutParams);

        //applyBackground
        applyLeftBackground();

        //tagView
        tagLayoutParams.width = titleWidth - DensityUtil.dpToPx(mContext, 26);
        tagLayoutParams.height = DensityUtil.dpToPx(mContext, 26);
        tagLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, 25);
        tagLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        tagLayout.setLayoutParams(tagLayoutParams);

        //knifeLight
        FrameLayout.LayoutParams knifeParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 26), DensityUtil.dpToPx(mContext, 26));
        knifeParams.topMargin = DensityUtil.dpToPx(mContext, 7);
        knifeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        knifeParams.rightMargin = DensityUtil.dpToPx(mContext, 10);
        knifeLight.setLayoutParams(knifeParams);
        knifeLight.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_animation_knifelight_right"));

        //run animation
        knifeLight.clearAnimation();
        knifeLight.setAnimation(getOut());
        titleView.startAnimation(AnimationFactory.slideInFromRight());
    }

    private int index = 0;
    private boolean looping = true;

    private Animation getLoad() {
        // Travels the title's measured width plus 20dp, so the light passes the end of the title
        // text. Each pass takes 1000 ms after a 500 ms offset and repeats forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, ViewUtil.measureWidth(titleView) + DensityUtil.dpToPx(mContext, 20), 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setStartOffset(500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        return translateAnimation;
    }

    private Animation getOut() {
        // Mirror of getLoad: the negative X moves the light leftward by the title width plus 25dp,
        // matching the tag's 25dp right margin in layoutRight.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -(ViewUtil.measureWidth(titleView) + DensityUtil.dpToPx(mContext, 25)), 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setStartOffset(500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        return translateAnimation;
    }

}

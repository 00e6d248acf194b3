/*
 * Displays the picture with a blade image sweeping across it in an endless loop. playEnter first
 * reshapes this view into a column as wide as the image, placed at originX, and lays out the
 * image, blade and close button inside it, replacing the positions set by layoutByDirection. It
 * then starts the sweep and the countdown together.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

/**
 * 展现形式：切割
 */
public class KnifePicView extends PicBaseView {

    private ImageView knifeView;

    public KnifePicView(Context context) {
        super(context);
    }

    /**
     * All four steps use the width, height and origins from layoutByDirection; before it runs they
     * are 0.
     */
    private void init() {
        initContainer();
        initKnifeView();
        initPicLayout();
        initCloseButtonLayout();
    }

    private void initKnifeView() {
        knifeView = new ImageView(mContext);
        knifeView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = 0;
        // Left margin 0 because the column itself is already offset by originX.
        params.topMargin = originY;
        knifeView.setLayoutParams(params);
        Drawable drawable = ResourceHelper.getDrawable(mContext, "venvy_live_pic_knife");
        knifeView.setImageDrawable(drawable);
        addView(knifeView);
        knifeView.bringToFront();
    }

    private void initCloseButtonLayout() {
        int close_size = DensityUtil.dpToPx(mContext, 22);
        int close_margin = DensityUtil.dpToPx(mContext, 5);
        LayoutParams closeParams = new LayoutParams(close_size, close_size);
        // Centered under the image, 5 dp below it, measured inside the column.
        closeParams.leftMargin = (width - close_size) / 2;
        closeParams.topMargin = originY + height + close_margin;
        closeButton.setLayoutParams(closeParams);
    }

    private void initContainer() {
        final LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.leftMargin = originX;
        setLayoutParams(params);
    }

    private void initPicLayout() {
        final LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = 0;
        params.topMargin = originY;
        picView.setLayoutParams(params);
    }

    @Override
    public void playEnter() {
        picView.setVisibility(VISIBLE);
        init();
        // RELATIVE_TO_PARENT uses the column width, so the blade travels from two image widths
        // left of the image to two image widths right of it.
        TranslateAnimation animtion = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                -2f, Animation.RELATIVE_TO_PARENT, 2f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        animtion.setDuration(800);// 设置动画持续时间
        animtion.setStartOffset(500);
        // The loop ends only when clearAnimation clears the blade.
        animtion.setRepeatCount(-1);//循环
        animtion.setFillAfter(true);
        animtion.setFillEnabled(true);
        animtion.setInterpolator(new AccelerateInterpolator());
        knifeView.startAnimation(animtion);
        // The countdown starts now, not after a sweep.
        startDisplay();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        knifeView.clearAnimation();
    }
}

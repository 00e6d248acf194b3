/*
 * Lays out a tag with its icon and no extra effect, and is the base that FadeInPicOverlay,
 * RotatePicOverlay and ScaleInPicOverlay reuse. layoutLeft leaves the view's own params alone and
 * pins the icon and tag to the top-left. layoutRight sizes the view to the title width plus 10dp
 * and clamps it inside the video width. It then moves the icon to the top-right, with the tag to
 * its left.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;

public class SimplePicOverlay extends BaseTagView {

    public SimplePicOverlay(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The tag is added before the icon so the icon draws on top.
        addView(tagLayout);
        addView(iconView);
    }

    @Override
    public void layoutLeft() {
        tagLayoutParams.width = LayoutParams.WRAP_CONTENT;
        tagLayoutParams.height = DensityUtil.dpToPx(mContext, 26);
        tagLayoutParams.topMargin = DensityUtil.dpToPx(mContext, 7);
        tagLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        tagLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 20);
        tagLayout.setLayoutParams(tagLayoutParams);

        iconParams.gravity = Gravity.TOP | Gravity.LEFT;
        iconView.setLayoutParams(iconParams);

        applyRightBackground();
    }

    @Override
    public void layoutRight() {
        int containerWidth = titleWidth + DensityUtil.dpToPx(mContext, 10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the right edge inside videoWidth; if containerWidth exceeds videoWidth, locationX
        // becomes negative.
        if (locationX + containerWidth > videoWidth) {
            locationX = videoWidth - containerWidth;
        }
        layoutParams.leftMargin = locationX;
        layoutParams.topMargin = locationY;
        setLayoutParams(layoutParams);

        applyLeftBackground();

        // The tag is 26dp narrower than the title, leaving a 25dp gap at the right for the icon.
        tagLayoutParams.width = titleWidth - DensityUtil.dpToPx(mContext, 26);
        tagLayoutParams.height = DensityUtil.dpToPx(mContext, 26);
        tagLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, 25);
        tagLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        tagLayout.setLayoutParams(tagLayoutParams);


        iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
        iconView.setLayoutParams(iconParams);
    }
}

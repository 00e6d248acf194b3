/*
 * Bounces the icon up and down, then reveals the title through the inherited slide-in.
 * updateLayout sets an 80 dp tall frame with the 40 dp icon centered vertically (topOffset 20 dp).
 * layoutLeft and layoutRight place the icon and the title bar on one side and read topOffset, so
 * updateLayout has to run before them.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.lib.common.utils.ViewUtil;

/**
 * 图标上下跳动的标记
 */
public class SlideTagView  extends SimplePicOverlay {

	private int tagHeight;
	private int iconSize;
	private int topOffset;

	public SlideTagView(Context context) {
		super(context);
	}

	@Override
	public void showTagAnimation(final boolean left) {
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,  0f, 
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF,  0.5f, 
				Animation.RELATIVE_TO_SELF, -0.5f);
		// Repeat count 2 with REVERSE gives three 1000 ms passes (down to up, up to down, down to
		// up), about 3 s before the title appears.
		anim.setRepeatCount(2);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(1000);
		anim.setAnimationListener(new SimpleAnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后显示标签
				SlideTagView.super.showTagAnimation(left);
			}
		});
		iconView.startAnimation(anim);
	}

	@Override
	public void updateLayout() {

		tagHeight = DensityUtil.dip2px(mContext, 80);
		iconSize = DensityUtil.dip2px(mContext, 40);
		topOffset = (tagHeight - iconSize) / 2;

		layoutTag();
	}
	
	/**
	 * 设置位置
	 */
	private void layoutTag() {
		LayoutParams lp = new LayoutParams(-2, tagHeight);
		lp.leftMargin = locationX;
		lp.topMargin = locationY + topOffset;
		setLayoutParams(lp); 
	}

	@Override
	public void layoutLeft() {
		LayoutParams tagLayoutParams = new LayoutParams(-2, DensityUtil.dip2px(mContext, 26));
		// The extra 7 dp centers the 26 dp bar on the 40 dp icon: (40 - 26) / 2 = 7.
		tagLayoutParams.topMargin = topOffset + DensityUtil.dip2px(mContext, 7);
		tagLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// The bar starts 20 dp in, overlapping half of the 40 dp icon, and applyRightBackground
		// pads its text 25 dp from the left.
		tagLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 20);
		tagLayout.setLayoutParams(tagLayoutParams);
		
		LayoutParams iconParams = new LayoutParams(DensityUtil.dip2px(mContext, 40), DensityUtil.dip2px(mContext, 40));
		iconParams.topMargin = topOffset;
		iconParams.gravity = Gravity.TOP | Gravity.LEFT;
		iconView.setLayoutParams(iconParams);
		applyRightBackground();
	}

	
	@Override
	public void layoutRight() {
		LayoutParams iconParams = new LayoutParams(DensityUtil.dip2px(mContext, 40), DensityUtil.dip2px(mContext, 40));
		iconParams.topMargin = topOffset;
		iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
		iconView.setLayoutParams(iconParams);

		// The right-side bar is fixed to the measured title width instead of wrapping.
		LayoutParams tagLayoutParams = new LayoutParams(ViewUtil.measureWidth(titleView), DensityUtil.dip2px(mContext, 26));
		tagLayoutParams.topMargin = topOffset + DensityUtil.dip2px(mContext, 7);
		tagLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		tagLayoutParams.rightMargin = DensityUtil.dip2px(mContext, 20);
		tagLayout.setLayoutParams(tagLayoutParams);
		applyLeftBackground();
	}
}

/*
 * Plays ripple rings near the picture before revealing it. The constructor builds two frames of
 * two ring images each, with a ready-made scale-and-fade group per ring, and layoutByDirection
 * then moves both frames to the image origin. playEnter only queues delayed messages; waveHandler
 * starts each ring at its time and, at 7000 ms, shows the picture and starts the display
 * countdown. clearAnimation drops the pending messages through stopWaves.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;

/**
 * 入场形式：水波纹
 */
public class WavePicView extends PicBaseView {

    private AnimatorGroup outerAnimOne;
    private AnimatorGroup outerAnimTwo;
    private ImageView outerWaveOne, outerWaveTwo;
    private FrameLayout outerLayout;
    private AnimatorGroup innerAnimOne;
    private AnimatorGroup innerAnimTwo;
    private ImageView innerWaveOne, innerWaveTwo;
    private FrameLayout innerLayout;
    /**
     * Kept as fields so updateWaveLayout can change their margins once the layout is known.
     */
    private FrameLayout.LayoutParams outerParams, innerParams;

    public WavePicView(Context context) {
        super(context);
        mContext = context;
        initWaves();
    }

    public void initWaves() {
        // INVISIBLE keeps the image's slot while the ripples play; message 6 reveals it.
        picView.setVisibility(INVISIBLE);
        initOuterWaves();
        initInnerWaves();
    }

    private void initInnerWaves() {
        innerLayout = new FrameLayout(mContext);
        // Same 60 dp frame and the same margins as the outer one, so the two frames overlap
        // exactly; added later, this one draws above.
        innerParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 60), DensityUtil.dpToPx(mContext, 60));
        addView(innerLayout, innerParams);
        innerWaveOne = new ImageView(mContext);
        innerWaveOne.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave"));
        // Each 30 dp ring is centered in its 60 dp frame, so doubling its scale fills the frame.
        FrameLayout.LayoutParams paramsInner = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 30), DensityUtil.dpToPx(mContext, 30));
        innerWaveOne.setVisibility(INVISIBLE);
        paramsInner.gravity = Gravity.CENTER;
        innerLayout.addView(innerWaveOne, paramsInner);

        innerWaveTwo = new ImageView(mContext);
        innerWaveTwo.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams paramstwo = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 30), DensityUtil.dpToPx(mContext, 30));
        innerWaveTwo.setVisibility(INVISIBLE);
        paramstwo.gravity = Gravity.CENTER;
        innerLayout.addView(innerWaveTwo, paramstwo);

        innerAnimOne = createWaveAnimator(innerWaveOne);
        innerAnimTwo = createWaveAnimator(innerWaveTwo);
    }

    private void initOuterWaves() {
        outerLayout = new FrameLayout(mContext);
        outerParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 60), DensityUtil.dpToPx(mContext, 60));
        addView(outerLayout, outerParams);
        outerWaveOne = new ImageView(mContext);
        outerWaveOne.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 30), DensityUtil.dpToPx(mContext, 30));
        outerWaveOne.setVisibility(INVISIBLE);
        params.gravity = Gravity.CENTER;
        outerLayout.addView(outerWaveOne, params);

        outerWaveTwo = new ImageView(mContext);
        outerWaveTwo.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams paramstwo = new FrameLayout.LayoutParams(DensityUtil.dpToPx(mContext, 30), DensityUtil.dpToPx(mContext, 30));
        outerWaveTwo.setVisibility(INVISIBLE);
        paramstwo.gravity = Gravity.CENTER;
        outerLayout.addView(outerWaveTwo, paramstwo);

        outerAnimOne = createWaveAnimator(outerWaveOne);
        outerAnimTwo = createWaveAnimator(outerWaveTwo);
    }

    /**
     * Both frames take the clamped origin, so the rings' center lies 30 dp right of and below the
     * image's top-left corner, not at the image center.
     */
    private void updateWaveLayout() {
        innerParams.leftMargin = originX;
        innerParams.topMargin = originY;
        innerLayout.setLayoutParams(innerParams);
        outerParams.leftMargin = originX;
        outerParams.topMargin = originY;
        outerLayout.setLayoutParams(outerParams);
    }

    private AnimatorGroup createWaveAnimator(View view) {
        // Size doubles over 1500 ms while opacity falls from 1 to 0 over 2000 ms, so each ring
        // fades out 500 ms after it stops growing.
        PropertyAnimator animator1 = PropertyAnimator.ofFloat(view, "scaleX", 1.0f, 2.0f);
        animator1.setDuration(1500);
        PropertyAnimator animator2 = PropertyAnimator.ofFloat(view, "scaleY", 1.0f, 2.0f);
        animator2.setDuration(1500);
        PropertyAnimator animator3 = PropertyAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator3.setDuration(2000);
        AnimatorGroup animatorSet = new AnimatorGroup();
        // Under the play/with builder, linking animator1 with animator2 and then animator2 with
        // animator3 makes all three start together.
        animatorSet.play(animator1).with(animator2);
        animatorSet.play(animator2).with(animator3);

        return animatorSet;
    }

    public void stopWaves() {
        // Drops every message playEnter may still have queued, so no ring or reveal fires after
        // clearing.
        waveHandler.removeMessages(1);
        waveHandler.removeMessages(2);
        waveHandler.removeMessages(3);
        waveHandler.removeMessages(4);
        waveHandler.removeMessages(5);
        waveHandler.removeMessages(6);
        innerWaveOne.setVisibility(INVISIBLE);
        picView.setVisibility(INVISIBLE);
        outerWaveOne.clearAnimation();
        outerWaveTwo.clearAnimation();
        innerWaveOne.clearAnimation();
        innerWaveTwo.clearAnimation();
    }

    @Override
    public void layoutByDirection(int direction, boolean isfullScreen) {
        // The base method clamps originX and originY first; the frames then follow those values.
        super.layoutByDirection(direction, isfullScreen);
        updateWaveLayout();
    }

    @Override
    public void playEnter() {
        // Delays in ms: outer rings at 500 and 1000, inner rings at 2500 and 3000, picture and
        // countdown at 7000; the first ring finishes fading at 2500, just as the inner pair
        // begins.
        waveHandler.sendEmptyMessageDelayed(1, 500);
        waveHandler.sendEmptyMessageDelayed(2, 1000);
        waveHandler.sendEmptyMessageDelayed(3, 2500);
        waveHandler.sendEmptyMessageDelayed(4, 3000);
        waveHandler.sendEmptyMessageDelayed(5, 5000);
        waveHandler.sendEmptyMessageDelayed(6, 7000);
    }

    /**
     * No-argument Handler, bound to the looper of the thread that creates the view, so every ring
     * and picture change runs there.
     */
    private Handler waveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each ring is made visible right before its animator starts, since all were
                    // created INVISIBLE.
                    outerWaveOne.setVisibility(VISIBLE);
                    outerAnimOne.start();
                    break;
                case 2:
                    outerWaveTwo.setVisibility(VISIBLE);
                    outerAnimTwo.start();
                    break;
                case 3:
                    innerWaveOne.setVisibility(VISIBLE);
                    innerAnimOne.start();
                    break;
                case 4:
                    innerWaveTwo.setVisibility(VISIBLE);
                    innerAnimTwo.start();
                    break;
                case 6:
                    picView.setVisibility(VISIBLE);
                    // Only here does the countdown start, about 7 seconds after playEnter.
                    startDisplay();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Base clearing cancels the countdown first; stopWaves then removes the pending steps.
        stopWaves();
    }
}

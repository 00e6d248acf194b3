/*
 * Plays the frame sequence from FrameLoader once as an AnimationDrawable and fires two timed
 * callbacks on a handler: a hit event when the twelfth frame is reached and an end event when all
 * frames have played. Frame timing is summed in the constructor, so both delays follow from the
 * frame count and the fixed 13 ms per frame.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.common.utils.DensityUtil;

import java.util.List;

/**
 * 打屎动画：动态帧序列
 */
public class HitFaceView extends ImageView {
    private Context context;
    private AnimationEndRunnable endRunnable;
    private HitFaceRunnable hitFaceRunnable;
    private AnimationDrawable animation;
    private Handler handler;
    private HitFaceListener hitFaceListener;
    private AnimationListener animationListener;
    private final int frameDuration = 13;//每一帧持续时间（ms）
    private int totalDuration = 0;//总时长
    private FrameLayout.LayoutParams layoutParams;

    public HitFaceView(Context context) {
        super(context);
        this.context = context;

        initLayout();
        initFrames();
    }

    private void initLayout() {
        // A 103dp square placed 8dp from the left and 11dp from the top of its parent.
        int size = DensityUtil.dip2px(context, 103f);
        layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.leftMargin = DensityUtil.dip2px(context, 8f);
        layoutParams.topMargin = DensityUtil.dip2px(context, 11f);
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化帧
     */
    private void initFrames() {
        //根据加载的帧添加到动画
        animation = new AnimationDrawable();
        List<BitmapFrame> frames = FrameLoader.getFrames(context);
        int size = frames.size();
        for (int i = 0; i < size; i++) {
            BitmapFrame frame = frames.get(i);
            animation.addFrame(frame.getDrawable(), frameDuration);
            // Total is the frame count times 13 ms; 38 frames give 494 ms, and the sum is built
            // only once because initFrames runs only from the constructor.
            totalDuration += frameDuration;
        }
        // One-shot, so the drawable stops on the last frame instead of looping.
        animation.setOneShot(true);
        setImageDrawable(animation);
    }

    protected void startAnimation() {
        //开始动画
        handler = new Handler();
        endRunnable = new AnimationEndRunnable(this);
        hitFaceRunnable = new HitFaceRunnable();
        // The handler callbacks run alongside the drawable rather than being driven by it: the hit
        // fires after 156 ms and the end after totalDuration.
        handler.postDelayed(hitFaceRunnable, getHitFaceDuration());
        handler.postDelayed(endRunnable, totalDuration);
        animation.start();
    }

    /**
     * 打屎在第12帧， 前12帧的持续时间
     *
     * @return 打屎动画开始时间
     */
    private int getHitFaceDuration() {
        // Adds 13 ms twelve times, giving 156 ms.
        int delayTime = 0;
        for (int i = 0; i < 12; i++) {
            delayTime += frameDuration;
        }
        return delayTime;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            // Stopping the drawable and removing both runnables keeps either callback from firing
            // after clearing; before startAnimation the handler is null, so only the drawable is
            // stopped.
            animation.stop();
            if (handler != null) {
                handler.removeCallbacks(endRunnable);
                handler.removeCallbacks(hitFaceRunnable);
            }
        } catch (Exception e) {
        }
    }

    public void setHitFaceListener(HitFaceListener listener) {
        hitFaceListener = listener;
    }

    public void setShitAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    /**
     * 动画消失监听器
     */
    public interface AnimationListener {
        /**
         * 动画完成
         */
        void onAnimationEnd(View view);
    }

    private class AnimationEndRunnable implements Runnable {
        /**
         * Holds the view passed to onAnimationEnd when the end delay elapses.
         */
        private View view;

        public AnimationEndRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (animationListener != null) {
                animationListener.onAnimationEnd(view);
            }
        }
    }

    private class HitFaceRunnable implements Runnable {

        @Override
        public void run() {
            if (hitFaceListener != null) {
                hitFaceListener.onHitFace();
            }
        }
    }


    /**
     * 打到屎
     * 动画第十二帧时发送
     */
    public interface HitFaceListener {
        void onHitFace();
    }
}

/*
 * Reveals its single child view from left to right, one frame at a time, as a growing progress
 * strip. Each call to advance widens the clip width by clipDistance pixels, lays the child out at
 * that width and queues the next frame on RevealHandler after animDuration milliseconds. The loop
 * continues until the clip width reaches the container's own width, and then stopAnimation drops
 * the pending frame. The child comes from either setContent or the first inflated child, and
 * because onLayout is empty, advance is the only place the child is ever positioned.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 逐帧展开子View的容器
 */
public class AnimatedProgressView extends ViewGroup {

    /**
     * The child being revealed; onMeasure and advance fall back to default behaviour while it is
     * null.
     */
    private View contentView;
    /**
     * Delay in milliseconds between frames.
     */
    private int  animDuration = 20;
    //每一帧增长的距离，单位：像素
    private int clipDistance = 40;
    /**
     * Current revealed width in pixels; it keeps growing across calls and is clamped to getWidth()
     * at the end.
     */
    private int clipWidth;
    private RevealHandler animHandler;

    public AnimatedProgressView(Context context) {
        this(context, null);
    }

    public AnimatedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Replaces any previous child, so the container holds at most the one view set here.
     */
    public void setContent(View content) {
        if (contentView != null) {
            removeView(contentView);
            contentView = null;
        }
        contentView = content;
        addView(contentView);
    }

    private void init() {
        animHandler = new RevealHandler(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animHandler.removeCallbacks(null);
        animHandler.removeMessages(0);
        animHandler.removeMessages(1);
    }

    public void setClipDistance(int clipDistance) {
        this.clipDistance = clipDistance;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            animHandler.removeMessages(0);
            animHandler.removeMessages(1);
        } catch (Exception e) {
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * Runs one frame and schedules the next one first. On the final frame stopAnimation removes
     * that message again. For example, with clipDistance 40 and a width of 210, the frames go 40,
     * 80, 120, 160, 200, and then 240 is clamped to 210 and the loop stops.
     */
    public void advance() {
        clipWidth += clipDistance;
        animHandler.sendEmptyMessageDelayed(0, animDuration);
        if (contentView != null) {
            if (clipWidth >= getWidth()) {
                clipWidth = getWidth();
                stopAnimation();
            }
            contentView.layout(0, 0, clipWidth, getHeight());
        }
    }

    public void stopAnimation() {
        animHandler.removeMessages(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() <= 0) {
            return;
        }
        contentView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = contentView.getMeasuredHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Left empty on purpose, because advance sets the child's bounds itself each frame.
     */
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
                            int arg4) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Holds its owner only weakly, so queued messages do not keep a detached view alive. Message 0
     * runs one frame and message 1 stops the loop.
     */
    static class RevealHandler extends Handler {
        WeakReference<AnimatedProgressView> ownerRef;

        public RevealHandler(AnimatedProgressView owner) {
            ownerRef = new WeakReference<AnimatedProgressView>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            AnimatedProgressView owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    owner.advance();
                    break;

                case 1:
                    owner.stopAnimation();
                    break;
            }
        }
    }
}

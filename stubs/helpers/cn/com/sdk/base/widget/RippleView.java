// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;

/** Draws rings spreading from its centre once, then tells its listener. */
public class RippleView extends View {
    private static final int RING_COUNT = 3;
    private static final float RING_DELAY = 0.2f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultSize;
    private float progress = 0;
    private RippleListener rippleListener;

    public RippleView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 2));
        defaultSize = DensityUtil.dpToPx(context, 60);
    }

    public void setRippleListener(RippleListener rippleListener) {
        this.rippleListener = rippleListener;
    }

    public void setLocation(FrameLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rippleListener != null) {
                    rippleListener.onRippleEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        float ringSpan = 1f - (RING_COUNT - 1) * RING_DELAY;
        for (int i = 0; i < RING_COUNT; i++) {
            float ring = (progress - i * RING_DELAY) / ringSpan;
            if (ring <= 0 || ring >= 1) {
                continue;
            }
            paint.setAlpha((int) ((1 - ring) * 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * ring, paint);
        }
    }

    public interface RippleListener {
        void onRippleEnd();
    }
}

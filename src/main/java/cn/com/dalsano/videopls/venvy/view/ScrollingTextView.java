/*
 * Draws a single line of text that is revealed left to right, frame by frame, like typing. The
 * text is painted with its own Paint instead of TextView's rendering. onDraw clips the text to
 * clipWidth, which advance grows by distance pixels every animDuration milliseconds through
 * ScrollHandler. When the clip covers the measured text width, onDraw sends message 1 to stop the
 * loop. setText resets the clip and starts the loop again.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import cn.com.dalsano.videopls.venvy.util.DeviceUtils;

/**
 * 逐帧展开显示文字的TextView
 */
public class ScrollingTextView extends TextView {

	private int animDuration=50;
	private int clipWidth;
	private int textWidth;
	private int textHeight;
	private int distance=20;
	private Paint paint;
	private ScrollHandler animHandler;
	private Paint.FontMetrics fontMetrics;
	private String text;

	public ScrollingTextView(Context context) {
		this(context, null);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!TextUtils.isEmpty(text)) {
			// The width adds 10 pixels of slack to the measured text, and the height is the font's
			// full top-to-bottom extent.
			textWidth = (int) paint.measureText(text)+10;
			textHeight = (int) (Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom));
			this.setMeasuredDimension(textWidth, textHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	@SuppressLint("NewApi")
	private void init() {
		// The paint must exist before setTextSize, which writes into it and caches its font
		// metrics.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		setTextSize(14);
		animHandler = new ScrollHandler(this);
		if (DeviceUtils.isSdkAtLeast(11)) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animHandler.removeCallbacks(null);
	};

	/**
	 * Empty strings are ignored and leave the current text and animation as they are. Otherwise
	 * the view remeasures for the new text and restarts the reveal from width 0.
	 */
	public void setText(String str) {
		if (!TextUtils.isEmpty(str)) {
			text=str;
			clipWidth=0;
			requestLayout();
			animHandler.sendEmptyMessageDelayed(0, animDuration);
		}
	}

	@Override
	public void setTextColor(int textColor) {
		paint.setColor(textColor);
	}

	/**
	 * Converts scaled pixels to pixels and rounds; for example, 14 at a scaledDensity of 3.0 gives
	 * 42.5. The cached font metrics are refreshed because onMeasure and onDraw use them.
	 */
	public void setTextSize(int textSize) {
		float density = getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize * density + 0.5f);
		fontMetrics = paint.getFontMetrics();
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}

	/**
	 * Stops the loop when there is no text; otherwise it widens the clip, redraws and queues the
	 * next frame.
	 */
	public void advance() {
		if (TextUtils.isEmpty(text)) {
			animHandler.removeCallbacks(null);
			return;
		}

		clipWidth += distance;
		invalidate();
		animHandler.sendEmptyMessageDelayed(0, animDuration);
	}

	public void stopAnimation() {
		animHandler.removeMessages(1);
		animHandler.removeMessages(0);
		animHandler.removeCallbacks(null);
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
		try {
			animHandler.removeMessages(1);
			animHandler.removeMessages(0);
			animHandler.removeCallbacks(null);
		} catch (Exception e) {
		}
	}

	/**
	 * Ends the reveal once the clip reaches the text width. For example, with textWidth 95 and
	 * distance 20, the frames are 20 through 100, and then the clip is set to 105 and message 1
	 * stops the loop.
	 */
	protected void onDraw(Canvas canvas) {
		if (clipWidth >= textWidth) {
			clipWidth=textWidth+10;
			animHandler.sendEmptyMessage(1);
		}
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(0, 0, clipWidth, this.getMeasuredHeight());
		if (!TextUtils.isEmpty(text)) {
			// The baseline is placed at the absolute top metric, so the tallest glyphs start at y
			// = 0.
			canvas.drawText(text, 0, Math.abs(fontMetrics.top), paint);
		}
		canvas.restore();
	}
	/**
	 * Holds the view weakly, so pending frames do not keep a detached view alive. Message 0 runs a
	 * frame and message 1 stops the loop.
	 */
	static class ScrollHandler extends Handler {
		WeakReference<ScrollingTextView> ownerRef;

		public ScrollHandler(ScrollingTextView owner) {
			ownerRef = new WeakReference<ScrollingTextView>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			ScrollingTextView owner = ownerRef.get();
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

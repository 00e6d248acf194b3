/*
 * A TextView that counts from a start value up to an end value over a set duration, showing either
 * a two-decimal percentage or a plain integer. setValue stores the end value and derives the start
 * value. start launches one ValueAnimator unless one is already running. The update listener
 * resets the running state and calls the end listener once the fraction reaches 1. start takes the
 * integer path only when animationType is 1.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.widget.TextView;

import java.text.DecimalFormat;

public class ProgressBarView2 extends TextView {

	private long duration = 1500;

	private float endValue;

	private float startValue;

	/**
	 * 1 while an animation runs, 0 otherwise; isRunning and start read it.
	 */
	private int state = 0;

	private DecimalFormat decimalFormat;

	private int animationType = 2;

	private OnEndListener endListener = null;

	/**
	 * Entry i is the largest number with i+1 digits; digitCount walks these bounds.
	 */
	static final int digitThresholds[] = {
	    9,
	    99,
	    999,
	    9999,
	    99999,
	    999999,
	    9999999,
	    99999999,
	    999999999,
	    Integer.MAX_VALUE
	};

	public ProgressBarView2(Context context) {
		super(context);
		decimalFormat = new DecimalFormat("##0.00");
		setTextSize(30);
	}

	public boolean isRunning() {
		return (state == 1);
	}

	private void animateFloat() {
		android.animation.ValueAnimator animation = android.animation.ValueAnimator.ofFloat(startValue,endValue);
		animation.setDuration(duration);
		animation.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(android.animation.ValueAnimator animation) {
				// The animated value goes through toString and back to float, then ##0.00 formats
				// it, e.g. 45.5 shows as "45.50%".
				ProgressBarView2.this.setText(decimalFormat.format(Float.parseFloat(animation
				    .getAnimatedValue().toString()))
				    + "%");
				// The fraction reaches 1 only on the last frame, so the end listener fires once
				// per run.
				if (animation.getAnimatedFraction() >= 1.0f) {
					state = 0;
					if(endListener != null){
						endListener.onEnd();
					}
				}
			}
		});
		animation.start();
	}

	private void animateInt() {
		android.animation.ValueAnimator animation = android.animation.ValueAnimator.ofInt(new int[] { (int) this.startValue, (int) this.endValue });
		animation.setDuration(duration);
		animation.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(android.animation.ValueAnimator animation) {
				ProgressBarView2.this.setText(animation.getAnimatedValue().toString());
				if(animation.getAnimatedFraction() >= 1.0){
					state = 0;
					if(endListener != null){
						endListener.onEnd();
					}
				}
			}
		});
		animation.start();
	}

	/**
	 * Example: 12345 passes 9, 99, 999 and 9999, stops at 99999 with digits at 4, then adds one to
	 * give 5. Zero and negatives give 1.
	 */
	static int digitCount(int number) {
		int digits = 0;
		while (number > digitThresholds[digits]) {
			digits++;
		}
		digits++;
		return digits;
	}

	public void start() {
		if (!isRunning()) {
			state = 1;
			if(animationType == 1){
				animateInt();
			} else {
				animateFloat();
			}
		}
	}

	public void setValue(float value) {
		this.endValue = value;
		this.animationType = 2;
		// Above 1000 the count starts one power of ten below the end value, e.g. 2500 has 4
		// digits, so it starts at 2500 - 1000 = 1500. Otherwise it starts at half, e.g. 800 starts
		// at 400.
		if (value > 1000.0F) {
			this.startValue = endValue - (float) Math.pow(10*1.0D,digitCount((int)value) - 1);
		} else {
			this.startValue = (float) (value/2.00D);
		}
	}


	public void setDuration(long millisecond) {
		this.duration = millisecond;
	}

	public void setOnEndListener(OnEndListener listener) {
		this.endListener = listener;
	}

	public interface OnEndListener {
		public void onEnd();
	}

}

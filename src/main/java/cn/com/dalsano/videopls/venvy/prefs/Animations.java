/*
 * Factory methods for view animations: horizontal slide-ins, a centred pop-in scale and a centred
 * spin. Each call builds a new instance, so the same animation can be started on separate views.
 */
package cn.com.dalsano.videopls.venvy.prefs;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Animations {
	public static Animation slideInFromRight() {
		// X moves from one full parent width to the right (1.0) to the laid-out position (0.0)
		// over 500 ms, speeding up as it goes; Y stays put.
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,1.0f,
				Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideIn.setDuration(500);
		slideIn.setInterpolator(new AccelerateInterpolator());
		return slideIn;
	}

	public static Animation slideInFromLeft() {
		// Mirror of slideInFromRight: it starts one parent width to the left (-1.0).
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1.0f,
				Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideIn.setDuration(500);
		slideIn.setInterpolator(new AccelerateInterpolator());
		return slideIn;
	}

	public static Animation createScaleIn() {
		// Both scales start together around the view's centre, and the set combines their
		// transforms. One grows from 0.1 to 1.2 in 400 ms; the other grows from 0.1 to 1.0 over
		// 800 ms.
		AnimationSet mAnimation = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, (float) 1.2, 0.1f, (float) 1.2, TranslateAnimation.RELATIVE_TO_SELF, (float) .5, TranslateAnimation.RELATIVE_TO_SELF, (float) .5);
		scaleAnimation.setDuration(400);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());

		ScaleAnimation scaleAnimationnew = new ScaleAnimation(0.1f, (float) 1.0, 0.1f, (float) 1.0, TranslateAnimation.RELATIVE_TO_SELF, (float)
				.5, TranslateAnimation.RELATIVE_TO_SELF, (float)

				.5);

		scaleAnimationnew.setDuration(800);
		scaleAnimationnew.setFillAfter(true);
		scaleAnimationnew.setInterpolator(new AccelerateInterpolator());

		mAnimation.addAnimation(scaleAnimation);
		mAnimation.addAnimation(scaleAnimationnew);

		return mAnimation;
	}

	/**
	 * When direction is true the view spins clockwise (0 to 360 degrees), and when false
	 * counter-clockwise (0 to -360), about its centre at constant speed. repeatCout goes to
	 * setRepeatCount, so 0 plays once and Animation.INFINITE loops. Each repeat restarts from 0
	 * degrees.
	 */
	public static RotateAnimation createRotation(boolean direction, long duration, boolean fillAfter, int repeatCout) {
		RotateAnimation rotation;
		if (direction) {
			rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		} else {
			rotation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		}
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setDuration(duration);
		rotation.setFillAfter(fillAfter);
		rotation.setRepeatCount(repeatCout);
		rotation.setRepeatMode(Animation.RESTART);
		return rotation;
	}
}

/*
 * Animates the two progress bar widgets from 0 up to a target value over a given duration. Each
 * call builds a fresh ValueAnimator whose update listener pushes each frame's integer into the
 * bar. The circular variant also recolors its paint from the current level through
 * BatteryFormatter.
 */
package org.welbetra.app.display;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import org.welbetra.app.ui.widget.CircularProgressBar;
import org.welbetra.app.ui.widget.HorizontalProgressBar;
import org.welbetra.app.battery.BatteryFormatter;

public class ProgressAnimator {

	public static void animateCircularProgress(final CircularProgressBar progressBar,
									  int animationTo,
									  long animationDuration) {

		// Creates a ValueAnimator object
		ValueAnimator animation = ValueAnimator.ofInt(0, animationTo);

		// Sets the length of the animation
		animation.setDuration(animationDuration);
		// OvershootInterpolator carries the value past animationTo before it settles back, so the
		// bar and its color briefly receive numbers above the target.
		animation.setInterpolator(new OvershootInterpolator());

		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer animatedValue = (Integer) animation.getAnimatedValue();
				progressBar.progressPaint.setColor(BatteryFormatter.getLevelColor(animatedValue));
				progressBar.setProgress(animatedValue);
			}
		});

		// Starts the animation
		if (!animation.isStarted()) {
			animation.start();
		}
	}

	public static void animateHorizontalProgress(final HorizontalProgressBar progressBar,
											  int animationTo,
											  long animationDuration) {

		// Creates a ValueAnimator object
		ValueAnimator animation = ValueAnimator.ofInt(0, animationTo);

		// Sets the length of the animation
		animation.setDuration(animationDuration);
        // This bar eases in and out without overshoot, so its values stay between 0 and
        // animationTo.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer animatedValue = (Integer) animation.getAnimatedValue();
				progressBar.setProgress(animatedValue);
			}
		});

		// Starts the animation
		if (!animation.isStarted()) {
			animation.start();
		}
	}
}

/*
 * Captures the default display's pixel size once at construction, then answers size, orientation
 * and system dimension queries. Width and height keep those construction-time values, while
 * isLandscape reads the current configuration on every call.
 */
package org.welbetra.app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.welbetra.app.intent.DeviceUtils;

public class ScreenMetrics {

	private Context context;
	private Point screenSize;

	public ScreenMetrics(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		screenSize = new Point();
		if (DeviceUtils.isJellyBeanMr1OrLater()) {
			// getRealSize reports the full display, including areas that system decorations
			// occupy, which the DisplayMetrics fallback may leave out.
			display.getRealSize(screenSize);
		}
		else {
			screenSize.x = metrics.widthPixels;
			screenSize.y = metrics.heightPixels;
		}
	}

	public int getDimenPixelSize(String name) {
		Resources resources = context.getResources();
		// Looks up a framework dimen by name in the android package; getIdentifier returns 0 for
		// an unknown name, which leads to 0 here.
		int resourceId = resources.getIdentifier(name, "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public int getHeight() {
		return screenSize.y;
	}

	public int getWidth() {
		return screenSize.x;
	}

	public boolean isLandscape() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}

/*
 * Describes the default display. The constructor reads its metrics and pixel size once, and the
 * size, ratio, density and dpi getters work from that snapshot, so later changes such as rotation
 * are not seen. The refresh rate is read from the display on each call. The activity manager
 * serves only the OpenGL ES version, and system bar heights come from framework dimension
 * resources.
 */
package org.welbetra.app.collector;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.DecimalFormat;

import org.welbetra.app.R;
import org.welbetra.app.intent.DeviceUtils;

public class DisplayInfo extends SysInfoReader {

    private DisplayMetrics metrics;
    private ActivityManager activityManager;
    private Display display;
    private Point size;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public DisplayInfo(Context context) {
        this.context = context;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);

        metrics = new DisplayMetrics();
        display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        size = new Point();

        // getRealSize is called only when DeviceUtils.supportsRealSize returns true. Otherwise the
        // metrics width and height are used, and these can leave out areas taken by system
        // decorations.
        if (DeviceUtils.supportsRealSize())
            display.getRealSize(size);
        else {
            size.x = metrics.widthPixels;
            size.y = metrics.heightPixels;
        }
    }

    /**
     * Euclid's algorithm: gcd(1080, 1920) steps through (1920, 1080), (1080, 840), (840, 240),
     * (240, 120) and (120, 0), and returns 120.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int temp = b;
            b = a % b; // % is remainder
            a = temp;
        }
        return a;
    }

    /**
     * Divides both sides by their greatest common divisor and always passes the larger side first.
     * 1080 x 1920 becomes 9 x 16 and is formatted with 16, then 9.
     */
    public String getAspectRatio() {
        int w = size.x;
        int h = size.y;
        int divisor = gcd(w, h);
        w /= divisor;
        h /= divisor;

        return w > h ? context.getString(R.string.ratio_formatter, w, h) :
                context.getString(R.string.ratio_formatter, h, w);
    }

    /**
     * Looks up a framework dimension by name. getIdentifier returns 0 when no such dimension
     * exists, and the method then returns 0 pixels.
     */
    public int getSystemDimension(String name) {
        int result = 0;
        Resources resources = context.getResources();

        int resourceId = resources.getIdentifier(name, "dimen", "android");
        if (resourceId > 0)
            result = resources.getDimensionPixelSize(resourceId);

        return result;
    }

    public String getDensity() {
        return String.valueOf(metrics.density);
    }

    /**
     * Values below DENSITY_LOW fall through to the raw dpi formatter.
     */
    public String getDensityBucket() {
        // The checks run from the highest bucket down, so a dpi reports the largest standard
        // bucket it reaches. 420 dpi is at least 320 but below 480, which gives "320 dpi (xhdpi)".
        int dpi = metrics.densityDpi;
        if (dpi >= DisplayMetrics.DENSITY_XXXHIGH)
            return "640 dpi (xxxhdpi)";
        else if (dpi >= DisplayMetrics.DENSITY_XXHIGH)
            return "480 dpi (xxhdpi)";
        else if (dpi >= DisplayMetrics.DENSITY_XHIGH)
            return "320 dpi (xhdpi)";
        else if (dpi >= DisplayMetrics.DENSITY_HIGH)
            return "240 dpi (hdpi)";
        else if (dpi >= DisplayMetrics.DENSITY_TV)
            return "213 dpi (TV)";
        else if (dpi >= DisplayMetrics.DENSITY_MEDIUM)
            return "160 dpi (mdpi)";
        else if (dpi >= DisplayMetrics.DENSITY_LOW)
            return "120 dpi (ldpi)";
        else
            return context.getString(R.string.dpi_formatter, dpi);
    }

    public String getOpenGlVersion() {
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x00030002 yields "3.2".
        int openGlEsVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
        short major = (short) (openGlEsVersion >> 16);
        int minor = (short) openGlEsVersion & 0xffff;

        return new StringBuffer().append(major).append(".").append(minor).toString();
    }

    public String getNavigationBarHeight() {
        return context.getString(R.string.pixel_formatter, getSystemDimension("navigation_bar_height"));
    }

    public String getRefreshRate() {
        // Rounded to a whole number, so 59.94 becomes 60.
        return context.getString(R.string.refresh_rate_formatter, Math.round(display.getRefreshRate()));
    }

    public String getResolution() {
        return context.getString(R.string.resolution_formatter, size.x, size.y);
    }

    public String getPpi() {
        // Uses the horizontal dpi only, truncated toward zero.
        return context.getString(R.string.ppi_formatter, (int) metrics.xdpi);
    }

    public String getScreenSize() {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        // Dividing the int pixel counts by the float dpi values gives each side in inches, and the
        // diagonal follows from Pythagoras. 1080 and 1920 pixels at 400 dpi give 2.7 and 4.8
        // inches, a diagonal of about 5.51 inches, and about 139.88 mm after multiplying by 25.4.
        double inchSize = Math.sqrt(Math.pow(size.x / metrics.xdpi, 2.0) + Math.pow(size.y / metrics.ydpi, 2.0));
        double mmSize = inchSize * 25.4;

        return context.getString(R.string.screen_size_formatter,
                inchSize,
                decimalFormat.format(mmSize));
    }

    public String getStatusBarHeight() {
        return context.getString(R.string.pixel_formatter, getSystemDimension("status_bar_height"));
    }
}

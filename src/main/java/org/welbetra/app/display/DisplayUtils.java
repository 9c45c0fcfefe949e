package org.welbetra.app.display;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager, status bar and unit helpers for activities and widgets.
 */
public class DisplayUtils {

    /**
     * The fragment the pager shows at position, or null when the adapter has not made it yet.
     * FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item id, and the
     * item id is the position.
     */
    public static Fragment findFragment(FragmentManager fragmentManager, ViewPager viewPager, PagerAdapter adapter, int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }

    /**
     * Status bar colours exist from API 21; older versions keep the theme's bar.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Rounded to the nearest pixel, e.g. 16 dp at density 2.625 gives 42 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}

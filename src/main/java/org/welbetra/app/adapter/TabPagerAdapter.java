/*
 * Provides a ViewPager with one new fragment per fixed position from 0 to 11, and builds the
 * custom tab views from a list of TabItem. The page count comes from the list, while the fragment
 * for each position is fixed in getItem, so the list order must match that switch.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the page on screen reaches the resumed state,
 * and the others stop at started.
 */
package org.welbetra.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.model.TabItem;
import org.welbetra.app.devicepages.BatteryInfoFragment;
import org.welbetra.app.devicepages.CameraInfoFragment;
import org.welbetra.app.devicepages.CpuInfoFragment;
import org.welbetra.app.devicepages.DeviceDetailFragment;
import org.welbetra.app.devicepages.DeviceDeviceInfoFragment;
import org.welbetra.app.devicepages.ExtraDeviceInfoFragment;
import org.welbetra.app.devicepages.ItemListFragment;
import org.welbetra.app.devicepages.NetworkInfoFragment;
import org.welbetra.app.devicepages.OverviewFragment;
import org.welbetra.app.devicepages.RelatedResourcesFragment;
import org.welbetra.app.devicepages.SensorsFragment;
import org.welbetra.app.devicepages.UsbInfoFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<TabItem> tabs;
    LayoutInflater inflater;
    /**
     * The icon's edge length in pixels, read once from a dimension resource so every tab icon is
     * the same square size.
     */
    int iconSize;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, List<TabItem> tabs) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabs = tabs;
        this.inflater = LayoutInflater.from(context);
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.tab_icon_size);
    }

    /**
     * The page count is tabs.size(). More than 12 tabs makes getItem throw for position 12 and up.
     */
    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so each
     * case must return a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OverviewFragment.newInstance();
            case 1:
                return DeviceDeviceInfoFragment.newInstance();
            case 2:
                return ItemListFragment.newInstance();
            case 3:
                return CpuInfoFragment.newInstance();
            case 4:
                return ExtraDeviceInfoFragment.newInstance();
            case 5:
                return DeviceDetailFragment.newInstance();
            case 6:
                return CameraInfoFragment.newInstance();
            case 7:
                return BatteryInfoFragment.newInstance();
            case 8:
                return NetworkInfoFragment.newInstance();
            case 9:
                return SensorsFragment.newInstance();
            case 10:
                return UsbInfoFragment.newInstance();
            case 11:
                return RelatedResourcesFragment.newInstance();
        }
        // Reached for any position outside 0 to 11, for example when the tabs list holds 13
        // entries and the pager asks for position 12.
        throw new IllegalStateException("Index out of range");
    }

    /**
     * The caller passes a position that indexes tabs; the text and icon come from that TabItem.
     */
    public View createTabView(final int position) {
        // Inflated without a parent, so the root's layout params are not applied.
        View root = inflater.inflate(R.layout.tab_item, null);
        TextView title = root.findViewById(android.R.id.title);
        title.setText(tabs.get(position).titleRes);
        Drawable drawable = ContextCompat.getDrawable(context, tabs.get(position).iconRes);
        int s = iconSize;
        // setCompoundDrawables draws the drawable at the bounds it already has, so without this
        // step the icon would have zero size; for example, with iconSize 48 the bounds are 0, 0,
        // 48, 48.
        drawable.setBounds(0, 0, s, s);
        title.setCompoundDrawables(drawable, null, null, null);
        // Returns the title TextView rather than the inflated root.
        return title;
    }

}

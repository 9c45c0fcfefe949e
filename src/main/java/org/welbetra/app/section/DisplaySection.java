/*
 * Assembles the flat row list for the display screen. It starts with a general group of nine
 * screen metrics from a DisplayInfo built on the given context. A GPU group and an OpenGL group
 * follow, and their rows mix DisplayInfo values with fields of the shared DeviceInfo record. The
 * first InfoItem argument picks the row kind: 0 rows carry only a title and start a group, 1 rows
 * are label/value pairs, and 4 rows add a drawable icon.
 */
package org.welbetra.app.section;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.collector.DisplayInfo;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.model.InfoItem;

public class DisplaySection {
  public static List<InfoItem> createItems(Context context) {
    DeviceInfo deviceInfo = DeviceInfoHolder.deviceInfo.getValue();
    DisplayInfo displayInfo = new DisplayInfo(context);
    List<InfoItem> list = new ArrayList<InfoItem>();
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_general)));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_resolution), displayInfo.getResolution()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_aspect_ratio), displayInfo.getAspectRatio()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_ppi), displayInfo.getPpi()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_screen_size), displayInfo.getScreenSize()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_refresh_rate), displayInfo.getRefreshRate()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_density), displayInfo.getDensity()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_dpi), displayInfo.getDensityBucket()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_status_bar_height), displayInfo.getStatusBarHeight()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_display_navigation_bar_height), displayInfo.getNavigationBarHeight()));
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_gpu)));
    // The GPU row shows the record's manufacturer and device fields as its two texts.
    list.add(new InfoItem(4, R.drawable.ic_gpu, deviceInfo.manufacturer, deviceInfo.device));
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_opengl)));
    list.add(new InfoItem(4, R.drawable.ic_opengl, context.getString(R.string.device_info_display_gl_version), displayInfo.getOpenGlVersion()));
    // The trailing type 2 row has no label and shows only the record's model field.
    list.add(new InfoItem(2, null, deviceInfo.model));
    return list;
  }
}

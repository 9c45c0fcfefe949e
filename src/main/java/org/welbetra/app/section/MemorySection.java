/*
 * Lists RAM and internal storage as icon rows of type 5, each with text, a null second text and a
 * usage percent. An SD card group follows when secondary storage reports space.
 */
package org.welbetra.app.section;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.collector.RamInfo;
import org.welbetra.app.collector.StorageInfo;
import org.welbetra.app.model.InfoItem;

public class MemorySection {
  public static List<InfoItem> createItems(Context context) {
    RamInfo ramInfo = new RamInfo(context);
    StorageInfo storageInfo = new StorageInfo(context);
    List<InfoItem> list = new ArrayList<InfoItem>();
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_ram)));
    list.add(new InfoItem(5, R.drawable.ic_ram, ramInfo.getMemoryText(), null, ramInfo.getMemoryUsagePercent()));
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_internal_storage)));
    list.add(new InfoItem(5, R.drawable.ic_rom, storageInfo.getExternalStorageText(), null, storageInfo.getExternalUsagePercent()));
    // A zero or negative secondary total means there is no card. The SD card header and row are
    // then left out, giving four rows instead of six.
    if (storageInfo.getSecondaryTotalBytes() > 0L) {
      list.add(new InfoItem(0, context.getString(R.string.device_info_section_sdcard)));
      list.add(new InfoItem(5, R.drawable.ic_sdcard, storageInfo.getSecondaryStorageText(), null, storageInfo.getSecondaryUsagePercent()));
    }
    return list;
  }
}

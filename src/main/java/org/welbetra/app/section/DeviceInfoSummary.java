/*
 * Fills one DeviceInfoModel per call from new BuildInfo, RamInfo and StorageInfo collectors and
 * from the shared DeviceInfo record in DeviceInfoHolder. The core info loader is called first only
 * when that record has no cpu value yet.
 */
package org.welbetra.app.section;

import android.content.Context;

import org.welbetra.app.collect.DeviceInfoCollector;
import org.welbetra.app.collector.BuildInfo;
import org.welbetra.app.collector.RamInfo;
import org.welbetra.app.collector.StorageInfo;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.info.DeviceInfoModel;
import org.welbetra.app.intent.DeviceInfoHolder;

/**
 * Fills a DeviceInfoModel with the device names, RAM and internal storage figures plus the CPU
 * model and vendor for the summary view.
 */
public class DeviceInfoSummary {
  public static DeviceInfoModel buildSummary(Context context) {
    BuildInfo buildInfo = new BuildInfo(context);
    RamInfo ramInfo = new RamInfo(context);
    StorageInfo storageInfo = new StorageInfo(context);
    DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
    deviceInfoModel.manufacturer = buildInfo.getManufacturer();
    deviceInfoModel.model = buildInfo.getModel();
    deviceInfoModel.version = buildInfo.getAndroidVersionAndCodename();
    deviceInfoModel.ramPercent = ramInfo.getMemoryUsagePercent();
    deviceInfoModel.ramUsed = ramInfo.getMemoryText();
    // Storage percent and text come from StorageInfo's external-storage getters.
    deviceInfoModel.storagePercent = storageInfo.getExternalUsagePercent();
    deviceInfoModel.storageUsed = storageInfo.getExternalStorageText();
    DeviceInfo deviceInfo = DeviceInfoHolder.deviceInfo.getValue();
    // Core info is loaded lazily on first use
    if (deviceInfo.cpu == null)
      DeviceInfoCollector.loadCoreInfo();
    // cpu and cpuSummary are filled from the osRelease and osVersion fields of the record read
    // above. A null field becomes the placeholder.
    deviceInfoModel.cpu = orUnknown(deviceInfo.osRelease);
    deviceInfoModel.cpuSummary = orUnknown(deviceInfo.osVersion);
    return deviceInfoModel;
  }

  /**
   * Only null is replaced here, so an empty string is returned as is. SystemSection.orUnknown also
   * turns empty text into the placeholder.
   */
  public static String orUnknown(String s) {
    if (s != null)
      return s;
    return "<Unknown>";
  }
}

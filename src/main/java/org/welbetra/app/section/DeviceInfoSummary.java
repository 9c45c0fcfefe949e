package org.welbetra.app.section;

import android.content.Context;

import org.welbetra.app.collect.DeviceInfoCollector;
import org.welbetra.app.collector.CpuInfo2;
import org.welbetra.app.collector.RamInfo;
import org.welbetra.app.collector.StorageInfo;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.info.DeviceInfoModel;
import org.welbetra.app.intent.DeviceInfoHolder;

/**
 * Fills a DeviceInfoModel with CPU, RAM and internal storage figures plus hardware names for the
 * summary view.
 */
public class DeviceInfoSummary {
  public static DeviceInfoModel buildSummary(Context context) {
    CpuInfo2 cpuInfo2 = new CpuInfo2(context);
    RamInfo ramInfo = new RamInfo(context);
    StorageInfo storageInfo = new StorageInfo(context);
    DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
    deviceInfoModel.cpuName = cpuInfo2.getCpuName();
    deviceInfoModel.cpuCores = cpuInfo2.getCpuCores();
    deviceInfoModel.cpuFrequency = cpuInfo2.getCpuFrequency();
    deviceInfoModel.ramUsagePercent = ramInfo.getUsagePercent();
    deviceInfoModel.ramUsageText = ramInfo.getUsageText();
    deviceInfoModel.internalUsagePercent = storageInfo.getInternalUsagePercent();
    deviceInfoModel.internalUsageText = storageInfo.getInternalUsageText();
    DeviceInfo deviceInfo = DeviceInfoHolder.INSTANCE.getDeviceInfo();
    // Core info is loaded lazily on first use
    if (deviceInfo.coreInfo == null)
      DeviceInfoCollector.loadCoreInfo();
    // Hardware fields are read from the deviceInfo reference taken before any loadCoreInfo call.
    deviceInfoModel.hardwareName = orUnknown(deviceInfo.hardwareName);
    deviceInfoModel.hardwareVendor = orUnknown(deviceInfo.hardwareVendor);
    return deviceInfoModel;
  }

  /**
   * Only null becomes "<Unknown>". An empty string is returned unchanged, unlike
   * SystemSection.orUnknown.
   */
  public static String orUnknown(String s) {
    if (s != null)
      return s;
    return "<Unknown>";
  }
}

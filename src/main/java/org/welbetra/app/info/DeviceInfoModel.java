package org.welbetra.app.info;

/**
 * Plain data holder for the overview page: DeviceInfoSummary fills it and OverviewFragment shows
 * each field in the view of the same name.
 */
public class DeviceInfoModel {
    public String manufacturer;
    public String model;
    public String version;
    public String cpu;
    public String cpuSummary;
    public int ramPercent;
    public String ramUsed;
    public int storagePercent;
    public String storageUsed;
}

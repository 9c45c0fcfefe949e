/*
 * Plain holder of device, CPU, battery, memory, screen and sensor details in public mutable
 * fields, with no logic of its own. DeviceInfoHolder creates one lazily with every field at its
 * Java default, and DeviceInfoReport reads only cpu from it.
 */
package org.welbetra.app.info;

import org.welbetra.app.bean.CpuObject;
import org.welbetra.app.bean.SensorObject;
import org.welbetra.app.bean.SystemObject;

public class DeviceInfo {
    public String manufacturer;
    public String device;
    public String model;
    public String cpu;
    public String osVersion;
    public String osRelease;
    public String buildNumber;
    public String kernelVersion;
    public CpuObject[] cpus;
    public SystemObject[] systems;
    public SensorObject[] sensors;
    public int cpuCount;
    public int cpuFrequency;
    public int batteryLevel;
    public String storageType;
    public String batteryInfo;
    public String networkInfo;
    public int batteryTemperature;
    public long totalMemory;
    public int sensorCount;
    public String locale;
    public int uptimeDays;
    public int screenDensity;
    public int screenWidth;
}

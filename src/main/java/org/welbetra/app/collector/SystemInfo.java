package org.welbetra.app.collector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Developer values and the system files the viewer shows: each file has a getXPath() with its
 * standard location and a readX() with its contents, null when it cannot be read.
 */
public class SystemInfo extends SysInfoReader {

    public SystemInfo(Context context) {
        this.context = context;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Opens the developer options screen, where USB debugging is switched.
     */
    public static void openDeveloperSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    public boolean isAdbEnabled() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * The default HTTP user agent of the runtime.
     */
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * The version name of Google Play services, or null when it is not installed.
     */
    public String getGmsVersion() {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAnrTracesPath() {
        return "/data/anr/traces.txt";
    }

    public String readAnrTraces() {
        return readFileAsString(getAnrTracesPath());
    }

    public String getBuddyinfoPath() {
        return "/proc/buddyinfo";
    }

    public String readBuddyinfo() {
        return readFileAsString(getBuddyinfoPath());
    }

    public String getBuildPropPath() {
        return "/system/build.prop";
    }

    public String readBuildProp() {
        return readFileAsString(getBuildPropPath());
    }

    public String getCmdlinePath() {
        return "/proc/cmdline";
    }

    public String readCmdline() {
        return readFileAsString(getCmdlinePath());
    }

    public String getCpuinfoPath() {
        return "/proc/cpuinfo";
    }

    public String readCpuinfo() {
        return readFileAsString(getCpuinfoPath());
    }

    public String getDefaultPropPath() {
        return "/default.prop";
    }

    public String readDefaultProp() {
        return readFileAsString(getDefaultPropPath());
    }

    public String getDevicesPath() {
        return "/proc/devices";
    }

    public String readDevices() {
        return readFileAsString(getDevicesPath());
    }

    public String getFilesystemsPath() {
        return "/proc/filesystems";
    }

    public String readFilesystems() {
        return readFileAsString(getFilesystemsPath());
    }

    public String getGpsConfPath() {
        return "/system/etc/gps.conf";
    }

    public String readGpsConf() {
        return readFileAsString(getGpsConfPath());
    }

    public String getHostsPath() {
        return "/system/etc/hosts";
    }

    public String readHosts() {
        return readFileAsString(getHostsPath());
    }

    public String getInputDevicesPath() {
        return "/proc/bus/input/devices";
    }

    public String readInputDevices() {
        return readFileAsString(getInputDevicesPath());
    }

    public String getInterruptsPath() {
        return "/proc/interrupts";
    }

    public String readInterrupts() {
        return readFileAsString(getInterruptsPath());
    }

    public String getVersionPath() {
        return "/proc/version";
    }

    public String readVersion() {
        return readFileAsString(getVersionPath());
    }

    public String getLoadavgPath() {
        return "/proc/loadavg";
    }

    public String readLoadavg() {
        return readFileAsString(getLoadavgPath());
    }

    public String getLocksPath() {
        return "/proc/locks";
    }

    public String readLocks() {
        return readFileAsString(getLocksPath());
    }

    public String getMeminfoPath() {
        return "/proc/meminfo";
    }

    public String readMeminfo() {
        return readFileAsString(getMeminfoPath());
    }

    public String getMiscPath() {
        return "/proc/misc";
    }

    public String readMisc() {
        return readFileAsString(getMiscPath());
    }

    public String getPartitionsPath() {
        return "/proc/partitions";
    }

    public String readPartitions() {
        return readFileAsString(getPartitionsPath());
    }

    public String getPciDevicesPath() {
        return "/proc/bus/pci/devices";
    }

    public String readPciDevices() {
        return readFileAsString(getPciDevicesPath());
    }

    public String getStatPath() {
        return "/proc/stat";
    }

    public String readStat() {
        return readFileAsString(getStatPath());
    }
}

package org.welbetra.app.intent;

import android.content.Context;
import android.os.Build;

/**
 * Static checks of the running SDK level, one per platform API a caller guards, plus the device
 * name for the report title.
 */
public class DeviceUtils {

    /**
     * Settings.Global, Display.getRealSize and the Camera shutter-sound control arrive in API 17.
     */
    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean supportsRealSize() {
        return isJellyBeanMr1OrLater();
    }

    public static boolean supportsGlobalSettings() {
        return isJellyBeanMr1OrLater();
    }

    public static boolean canControlShutterSound() {
        return isJellyBeanMr1OrLater();
    }

    /**
     * Camera.Parameters.isVideoStabilizationSupported exists from API 15.
     */
    public static boolean canStabilizeVideo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * Build.SUPPORTED_*_ABIS, camera2, WifiInfo.getFrequency and the BatteryManager service with
     * its charge counter and current properties exist from API 21.
     */
    public static boolean hasAbiLists() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean canReadWifiFrequency() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsChargeCounter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasBattery() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Runtime permissions, Build.VERSION.SECURITY_PATCH, TelephonyManager.getPhoneCount, the
     * camera2 AE/AWB lock keys and the withheld WifiInfo MAC address all start at API 23.
     */
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsPhoneStatePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean canReadSecurityPatch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean supportsCamera2Locks() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean canReadWlanMac() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * BatteryManager.computeChargeTimeRemaining exists from API 28.
     */
    public static boolean supportsChargeTimeRemaining() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * True only before API 17, while adb_enabled still lived in Settings.Secure (see
     * AdbStateMonitor); from 17 on the USB debugging toggle opens developer settings instead.
     */
    public static boolean supportsUsbToggle() {
        return !isJellyBeanMr1OrLater();
    }

    /**
     * Manufacturer and model with the first letter upper-cased, e.g. "Google Pixel 7"; a model
     * that already starts with the manufacturer is used alone.
     */
    public static String getDeviceName(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}

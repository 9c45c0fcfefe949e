/*
 * Reports device identity and hardware features. The constructor asks the package manager once for
 * all system features and keeps their names in a set. Each feature getter checks one name in that
 * set and turns the answer into the localized yes or no string through toYesNo. The static getters
 * read Build constants directly and need no instance.
 */
package org.welbetra.app.collector;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Set;

import org.welbetra.app.R;
import org.welbetra.app.intent.FormatUtils;

public class BuildInfo extends SysInfoReader {
    Set<String> features;

    public BuildInfo(Context context) {
        this.context = context;

        FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        features = new HashSet<>();

        // A null feature array leaves the set empty, so every feature getter then answers no.
        if (featureInfos != null)
            for (FeatureInfo info : featureInfos)
                features.add(info.name);
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getUptime() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, before
        // FormatUtils.formatClock renders it.
        return FormatUtils.formatClock(SystemClock.elapsedRealtime());
    }

    public String getManufacturer() {
        // The maker name is shown upper-cased, so "samsung" becomes "SAMSUNG".
        return Build.MANUFACTURER.toUpperCase();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getAndroidVersionAndCodename() {
        // Combines the release string with its codename: "9" and "Pie" give "9 (Pie)".
        return String.format("%s (%s)", AndroidVersion.getAndroidVersion(), AndroidVersion.getAndroidCodename());
    }

    public String getBluetoothStatus() {
        return toYesNo(features.contains("android.hardware.bluetooth"));
    }

    public String getTelephonyStatus() {
        return toYesNo(features.contains("android.hardware.telephony"));
    }

    public String getFaceAuthStatus() {
        return toYesNo(features.contains("android.hardware.biometrics.face"));
    }

    public String getFingerprintStatus() {
        return toYesNo(features.contains("android.hardware.fingerprint"));
    }

    public String getGpsStatus() {
        return toYesNo(features.contains("android.hardware.location.gps"));
    }

    public String getNfcStatus() {
        return toYesNo(features.contains("android.hardware.nfc"));
    }

    public String toYesNo(boolean available) {
        return context.getString(available ? R.string.yes : R.string.no);
    }

    public String getWifiStatus() {
        return toYesNo(features.contains("android.hardware.wifi"));
    }
}

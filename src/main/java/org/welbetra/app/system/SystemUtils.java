/*
 * Static queries for system totals and settings: RAM from /proc/meminfo via MemInfoReader, storage
 * via StatFs, feature flags, the app version code and whether ADB is on. The class holds no
 * fields, so each call reads its values afresh.
 */
package org.welbetra.app.system;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import org.welbetra.app.core.CoreEngine;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.meminfo.MemInfoReader;
import org.welbetra.app.features.FeatureDetector;

public class SystemUtils {

    public static long getTotalRam() {
        MemInfoReader memInfoReader = new MemInfoReader();
        memInfoReader.readMemInfo();
        // Holds MemTotal in bytes, or 0 if /proc/meminfo could not be read or lacks that entry.
        return memInfoReader.getTotalMemory();
    }

    public static long getTotalStorage(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalBytes;
        // getTotalBytes exists from API 18. Older releases multiply block count by block size,
        // with both cast to long first so that large volumes do not overflow int.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            totalBytes = stat.getTotalBytes();
        else
            totalBytes = ((long)stat.getBlockCount() * (long)stat.getBlockSize());
        return totalBytes;
    }

    public static int getFeatures(Context context){
        return CoreEngine.getFeatures(FeatureDetector.detectFeatures(context));
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        // A result of -1 means the package manager did not find this app's own package.
        return -1;
    }

    public static int getAdbEnabled(Context context){
        boolean nextGenDevice = DeviceUtils.supportsGlobalSettings();
        int adb;
        ContentResolver resolver = context.getContentResolver();
        // Reads ADB_ENABLED from Settings.Global when DeviceUtils reports support, and otherwise
        // from Settings.Secure; the result is 0 when the setting is absent.
        if(nextGenDevice)
            adb = android.provider.Settings.Global.getInt(resolver, android.provider.Settings.Global.ADB_ENABLED, 0);
        else
            adb = android.provider.Settings.Secure.getInt(resolver, android.provider.Settings.Secure.ADB_ENABLED, 0);
        return adb;
    }
}

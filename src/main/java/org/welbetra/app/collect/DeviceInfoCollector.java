/*
 * Moves device data between the shared DeviceInfo from DeviceInfoHolder and a ValidationObject.
 * loadCoreInfo fills DeviceInfo from the NativeObject that CoreEngine returns. populateValidation
 * then adds Build and SystemUtils values and copies fields across. Several fields copied there
 * (locale, uptimeDays, buildNumber, cpu, batteryLevel, batteryTemperature, systems) are set only
 * by loadCoreInfo, so it must run first. Field names do not describe their contents; follow the
 * assignments.
 */
package org.welbetra.app.collect;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;

import org.welbetra.app.bean.NativeObject;
import org.welbetra.app.bean.ValidationObject;
import org.welbetra.app.core.CoreEngine;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.system.SystemUtils;

public class DeviceInfoCollector {

    public static void populateValidation(Context context, ValidationObject validationObject) {
        // Both methods change this same DeviceInfo in place instead of copying it.
        DeviceInfo mDeviceInfo = DeviceInfoHolder.deviceInfo.getValue();

        mDeviceInfo.totalMemory = SystemUtils.getTotalRam();
        // screenDensity carries the getAdbEnabled result, which is read back below as
        // validationObject.adb.
        mDeviceInfo.screenDensity = SystemUtils.getAdbEnabled(context);
        mDeviceInfo.networkInfo = Build.DEVICE;
        mDeviceInfo.screenWidth = Build.VERSION.SDK_INT;
        mDeviceInfo.batteryInfo = Build.MODEL;
        mDeviceInfo.storageType = Build.MANUFACTURER;
        // Neither method here sets manufacturer, so gpu gets whatever value DeviceInfo already
        // holds.
        String mGpu = mDeviceInfo.manufacturer;

        validationObject.manufacturer = mDeviceInfo.storageType;
        validationObject.model = mDeviceInfo.batteryInfo;
        validationObject.adb = mDeviceInfo.screenDensity;
        validationObject.api = mDeviceInfo.screenWidth;
        validationObject.board = mDeviceInfo.locale;
        validationObject.boot = mDeviceInfo.uptimeDays;
        validationObject.cpu = mDeviceInfo.buildNumber;
        validationObject.probe = mDeviceInfo.cpu;
        validationObject.device = mDeviceInfo.networkInfo;
        validationObject.gpu = mGpu;
        validationObject.ram = mDeviceInfo.totalMemory;
        validationObject.abi = mDeviceInfo.batteryLevel;
        validationObject.ttl = mDeviceInfo.batteryTemperature;

        validationObject.system = Arrays.asList(mDeviceInfo.systems);
        // version and features come directly from SystemUtils and do not pass through DeviceInfo.
        validationObject.version = SystemUtils.getVersionCode(context);
        validationObject.features = SystemUtils.getFeatures(context);


    }

    public static void loadCoreInfo() {
        // The key is the three values joined with no separator. For example, manufacturer Acme,
        // model X1 and SDK 30 give AcmeX130.
        NativeObject info = CoreEngine.getCoreInfo(Build.MANUFACTURER + Build.MODEL + Build.VERSION.SDK_INT);
        DeviceInfo mDeviceInfo = DeviceInfoHolder.deviceInfo.getValue();

        mDeviceInfo.kernelVersion = info.arch;
        // Vendor and model are joined with a single space here, and each is also kept on its own
        // in osVersion and osRelease.
        mDeviceInfo.cpu = info.cpuVendor + " " + info.cpuModel;
        mDeviceInfo.osVersion = info.cpuVendor;
        mDeviceInfo.osRelease = info.cpuModel;
        mDeviceInfo.buildNumber = info.hardware;
        mDeviceInfo.cpuCount = info.cores;
        mDeviceInfo.cpuFrequency = info.process;
        mDeviceInfo.sensorCount = info.releaseDate;
        mDeviceInfo.locale = info.board;
        mDeviceInfo.uptimeDays = info.boot;
        mDeviceInfo.batteryLevel = info.abi;
        mDeviceInfo.batteryTemperature = info.ttl;

        mDeviceInfo.cpus = info.cpuObjects;
        mDeviceInfo.systems = info.systemObjects;

    }

}

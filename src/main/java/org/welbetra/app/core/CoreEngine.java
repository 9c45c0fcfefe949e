package org.welbetra.app.core;

import org.welbetra.app.bean.CameraObject;
import org.welbetra.app.bean.FeaturesObject;
import org.welbetra.app.bean.NativeObject;
import org.welbetra.app.bean.SensorObject;

/**
 * Native calls class.
 */
public class CoreEngine {

    /**
     * Native entry point for core device info.
     *
     * @return the native device info
     */
    public static native NativeObject getCoreInfo(String ua);

    /**
     * Native entry point for camera sensor info.
     *
     * @return array of camera sensors detected
     */
    public static native SensorObject[] getSensorInfo(CameraObject[] arr);

    /**
     * Native entry point for device features.
     *
     * @return device capabilities
     */
    public static native int getFeatures(FeaturesObject fo);
}

package org.welbetra.app.util.collector;

import android.hardware.Sensor;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * The sensor types SensorsFragment.onSensorChanged turns into readings, with a display name each.
 */
public class SensorTypes {

    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
        NAMES.put(Sensor.TYPE_MAGNETIC_FIELD, "Magnetic field");
        NAMES.put(Sensor.TYPE_ORIENTATION, "Orientation");
        NAMES.put(Sensor.TYPE_GYROSCOPE, "Gyroscope");
        NAMES.put(Sensor.TYPE_LIGHT, "Light");
        NAMES.put(Sensor.TYPE_PRESSURE, "Pressure");
        NAMES.put(Sensor.TYPE_PROXIMITY, "Proximity");
        NAMES.put(Sensor.TYPE_GRAVITY, "Gravity");
        NAMES.put(Sensor.TYPE_LINEAR_ACCELERATION, "Linear acceleration");
        NAMES.put(Sensor.TYPE_ROTATION_VECTOR, "Rotation vector");
        NAMES.put(Sensor.TYPE_RELATIVE_HUMIDITY, "Relative humidity");
        NAMES.put(Sensor.TYPE_AMBIENT_TEMPERATURE, "Ambient temperature");
        NAMES.put(Sensor.TYPE_GAME_ROTATION_VECTOR, "Game rotation vector");
    }

    /**
     * A new set on each call, so callers may keep or change it.
     */
    public static Set<Integer> getSupportedTypes() {
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < NAMES.size(); i++) {
            types.add(NAMES.keyAt(i));
        }
        return types;
    }

    /**
     * Types outside the supported set read "Unknown".
     */
    public static String getName(int type) {
        return NAMES.get(type, "Unknown");
    }
}

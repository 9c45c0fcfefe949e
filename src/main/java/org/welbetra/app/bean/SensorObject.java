/*
 * Per-camera sensor record; SensorSection matches its id against the camera index.
 */
package org.welbetra.app.bean;

/**
 * Sensor info object.
 */
public class SensorObject {
    public int id;
    public String sensor_size;
    public String pixel_size;
    public String fov;
    public String equivalent;
    public float factor;
}

package org.welbetra.app.bean;

/**
 * Camera object for sensor info.
 */
public class CameraObject {

    /**
     * Filled per camera by CameraInfo.toCameraObject and handed as an array to
     * CoreEngine.getSensorInfo.
     */
    public int id;
    public int rw;
    public int rh;
    public float fl;
    public float sw;
    public float sh;
}

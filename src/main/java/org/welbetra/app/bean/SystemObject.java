package org.welbetra.app.bean;

/**
 * System info object.
 */
public class SystemObject {
    /**
     * Used in arrays by NativeObject and in a list by ValidationObject.
     */
    public int id;
    public int size;
    public int max;
}

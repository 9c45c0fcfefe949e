/*
 * Holds device data returned by the native CoreEngine.getCoreInfo call, including arrays of
 * SystemObject and CpuObject records alongside the scalar fields.
 */
package org.welbetra.app.bean;

/**
 * Device info object.
 */
public class NativeObject {
    public String arch;
    public String board;
    public String hardware;
    public String cpuVendor;
    public String cpuModel;
    public int cores;
    public int abi;
    public int boot;
    public int ttl;
    public SystemObject[] systemObjects;
    public CpuObject[] cpuObjects;
    public float bluetoothVersion;
    public int releaseDate;
    public int process;
}

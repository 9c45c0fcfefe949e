/*
 * Public-field holder of device identity, build and system values; the system list starts as an
 * empty ArrayList, so it is not null unless reassigned.
 */
package org.welbetra.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Validation object.
 */
public class ValidationObject {
    public String probe;
    public String manufacturer;
    public String model;
    public String gpu;
    public String hardware;
    public String device;
    public String board;
    public String cpu;
    public long ram;
    public int api;
    public int version;
    public int boot;
    public int ttl;
    public int abi;
    public int features;
    public int adb;
    public List<SystemObject> system = new ArrayList<>();
}

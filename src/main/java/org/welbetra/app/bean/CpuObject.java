/*
 * One CPU group record; CpuSection formats its count, arch, freq and rev.
 */
package org.welbetra.app.bean;

/**
 * CPU info object.
 */
public class CpuObject {
    public String arch;
    public String rev;
    public int count;
    public int freq;
}

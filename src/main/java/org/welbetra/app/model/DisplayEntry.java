package org.welbetra.app.model;

/**
 * Plain holder with no checks: each setter stores its value as given, and any field never set
 * keeps the Java default (0, 0f, or a null label).
 */
public class DisplayEntry {

    private int mode;
    private int limit;
    private int offset;
    private int length;
    private int count;
    private float ratio;
    private String label;

    public DisplayEntry(){}
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCount() {
        return count;
    }
}

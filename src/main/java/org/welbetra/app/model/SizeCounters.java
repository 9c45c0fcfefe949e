package org.welbetra.app.model;

/**
 * The three counters are stored independently; nothing keeps used plus free equal to total.
 */
public class SizeCounters {
    private long total;
    private long used;
    private long free;

    public long getTotal() {
        return total;
    }

    public long getUsed() {
        return used;
    }

    public long getFree() {
        return free;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public void setFree(long free) {
        this.free = free;
    }
}

package org.welbetra.app.model;

/**
 * One traffic sample: bytes received and sent since the previous sample, and when it was taken.
 */
public class SizeCounters {
    private long received;
    private long sent;
    private long sampleTime;

    public long getReceived() {
        return received;
    }

    public long getSent() {
        return sent;
    }

    public long getSampleTime() {
        return sampleTime;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public void setSent(long sent) {
        this.sent = sent;
    }

    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }
}

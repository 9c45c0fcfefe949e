/*
 * Mutable value holder whose getters return exactly what the matching setters last stored, with no
 * derived or computed values.
 */
package org.welbetra.app.model;

/**
 * Plain holder with no checks: each setter stores its value as given, and any field never set
 * keeps the Java default (0, 0f, or a null technology).
 */
public class DisplayEntry {

    private int plugged;
    private int level;
    private int status;
    private int health;
    /**
     * Stored as an int, so a caller with a fractional reading must round or truncate it before
     * calling setVoltage.
     */
    private int voltage;
    /**
     * The only floating-point field, so fractional readings such as 36.5 are kept as given.
     */
    private float temperature;
    private String technology;

    /**
     * The only constructor takes no arguments, so every value has to be filled in through setters
     * after the object is created.
     */
    public DisplayEntry(){}
    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getTechnology() {
        return technology;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }
}

/*
 * Seven boolean capability flags; an instance is passed to the native CoreEngine.getFeatures call.
 */
package org.welbetra.app.bean;

/**
 * Features capabilities object.
 */
public class FeaturesObject {

    public boolean face_recognition;
    public boolean fingerprint;
    public boolean cellular;
    public boolean bluetooth;
    public boolean wifi;
    public boolean gps;
    public boolean nfc;
}

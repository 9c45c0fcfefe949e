/*
 * Tracks changes to the adb_enabled system setting through a ContentObserver and passes each
 * change on to one optional listener. startObserving registers a single observer, and further
 * calls do nothing until stopObserving unregisters it and drops it. The observer reads the
 * listener field when a change arrives, so setListener may be called before or after observing
 * starts. Callbacks carry no value, so the listener must read the setting itself.
 */
package org.welbetra.app.collector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import org.welbetra.app.intent.DeviceUtils;

/**
 * Watches the adb_enabled setting and notifies the listener when it changes.
 */
public class AdbStateMonitor {
    public AdbStateListener listener = null;
    private AdbContentObserver observer;

    public void startObserving(Context context) {
        if (observer == null) {
            // The no-argument Handler binds to the calling thread's Looper, so onChange runs on
            // that thread and startObserving must be called from a thread that has one.
            observer = new AdbContentObserver(new Handler(), context);
            observer.register();
        }
    }

    public void setListener(AdbStateListener adbStateListener) {
        this.listener = adbStateListener;
    }

    public void stopObserving() {
        if (observer != null) {
            observer.unregister();
            observer = null;
        }
    }

    private class AdbContentObserver extends ContentObserver {
        private Context context;

        AdbContentObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        void register() {
            ContentResolver resolver;
            Uri uri;
            if (DeviceUtils.isJellyBeanMr1OrLater()) {
                resolver = context.getContentResolver();
                uri = Settings.Global.getUriFor("adb_enabled");
            }
            else {
                resolver = context.getContentResolver();
                uri = Settings.Secure.getUriFor("adb_enabled");
            }
            // notifyForDescendants is false, so only changes to this exact setting URI trigger
            // onChange.
            resolver.registerContentObserver(uri, false, this);
        }

        void unregister() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Copying the field to a local keeps the null check and the call on the same reference
            // even if setListener runs in between.
            AdbStateListener listener = AdbStateMonitor.this.listener;
            if (listener != null)
                listener.onAdbStateChanged();
        }
    }

    public interface AdbStateListener {
        void onAdbStateChanged();
    }
}

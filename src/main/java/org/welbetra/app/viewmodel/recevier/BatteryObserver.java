/*
 * Turns system battery-change broadcasts into DisplayEntry values for a listener while a lifecycle
 * owner is resumed. The constructor attaches the observer to the owner's lifecycle, so register
 * runs on every resume and unregister on every pause. A single receiver is built once and
 * registered again on each resume. Each broadcast that carries extras is copied into a new entry
 * and handed to the listener.
 */
package org.welbetra.app.viewmodel.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import org.welbetra.app.model.DisplayEntry;

public class BatteryObserver implements LifecycleObserver {
    public interface Listener {
        void onBatteryChanged(DisplayEntry entry);
    }

    private Context appContext;
    private Listener listener;
    private BroadcastReceiver batteryReceiver;

    public BatteryObserver(Context context, Listener listener, LifecycleOwner owner) {
        appContext = context;
        this.listener = listener;
        // Because the lifecycle calls register and unregister, the caller never has to call them
        // itself.
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void register() {
        // The receiver is created only on the first resume and is kept after unregistering, so
        // later resumes register the same instance again.
        if(batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getExtras() != null) {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                        DisplayEntry entry = new DisplayEntry();
                        entry.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
                        entry.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
                        entry.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
                        // The raw level becomes a percentage by multiplying before the integer
                        // division; for example, level 45 on scale 50 gives 4500 / 50 = 90.
                        entry.setLevel(( level * 100) / scale);
                        entry.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
                        entry.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
                        entry.setTechnology(intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY));
                        if(listener != null){
                            listener.onBatteryChanged(entry);
                        }
                    }

                }
            };
        }
        IntentFilter batteryChanged = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        appContext.registerReceiver(batteryReceiver,batteryChanged);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void unregister(){
        if(batteryReceiver!=null){
            appContext.unregisterReceiver(batteryReceiver);
        }
    }

}

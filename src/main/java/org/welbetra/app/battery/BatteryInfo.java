/*
 * Reads the charge counter, the instantaneous current and the estimated time to full charge from
 * the Android BatteryManager service, and turns them into display values. The manager is fetched
 * in the constructor and again by update(). Every getter checks the manager for null and falls
 * back to "<Unknown>" or 0.
 */
package org.welbetra.app.battery;

import android.content.Context;
import android.os.BatteryManager;

import org.welbetra.app.R;
import org.welbetra.app.intent.FormatUtils;

public class BatteryInfo {
    private Context context;
    BatteryManager batteryManager;

    public BatteryInfo(Context context) {
        this.context = context;
        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    }

    /**
     * Fetches the BatteryManager again, so the getters read from the current service.
     */
    public void update() {
        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    }

    public String getChargeCounterText() {
        String result = "<Unknown>";
        if(batteryManager != null) {
            Integer chargeCounter =  batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            // BATTERY_PROPERTY_CHARGE_COUNTER is in microampere-hours, so integer division by 1000
            // gives milliampere-hours, e.g. 2,345,678 becomes 2345, truncated.
            result = context.getString(R.string.battery_capacity_formatter, chargeCounter / 1000);
        }
        return result;
    }

    public int getCurrentNow() {
        int currentNow = 0;
        if(batteryManager != null) {
            // The instantaneous current; the result is 0 when there is no manager.
            currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        }
        return currentNow;
    }

    public String getTimeRemaining(){
        String result = "<Unknown>";
        if(batteryManager != null) {
            // This is the estimated time until full charge in milliseconds; a known value goes
            // through formatUptimeShort, which still gives "N/A" below one minute.
            long value = batteryManager.computeChargeTimeRemaining();
            // -1 and Long.MIN_VALUE mean the remaining time is not known
            if (value != -1l && value != Long.MIN_VALUE) {
                result = FormatUtils.formatUptimeShort(value);
            }
        }
        return result;
    }
}

package org.welbetra.app.battery;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;

import org.welbetra.app.R;
import org.welbetra.app.intent.FormatUtils;

/**
 * Texts and colours for the battery values of a battery-changed broadcast, whose codes are the
 * BatteryManager constants.
 */
public class BatteryFormatter {

    public static String formatLevel(Context context, int level) {
        return String.format("%d %%", level);
    }

    /**
     * The broadcast reports tenths of a degree Celsius, so 305 gives "30.5 °C (86.9 °F)".
     */
    public static String formatTemperature(Context context, float tenthsOfDegree) {
        float celsius = tenthsOfDegree / 10f;
        return String.format("%.1f \u00b0C (%.1f \u00b0F)", celsius, FormatUtils.toFahrenheit(celsius));
    }

    public static String formatStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            default:
                return "Unknown";
        }
    }

    /**
     * plugged is 0 when running on battery; -1 (extra missing) reads "Unknown".
     */
    public static String formatPowerSource(int plugged) {
        switch (plugged) {
            case 0:
                return "Battery";
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            case BatteryManager.BATTERY_PLUGGED_DOCK:
                return "Dock";
            default:
                return "Unknown";
        }
    }

    public static String formatHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "Cold";
            default:
                return "Unknown";
        }
    }

    /**
     * The broadcast reports millivolts, so 3850 gives "3850 mV".
     */
    public static String formatVoltage(Context context, int millivolts) {
        return String.format("%d mV", millivolts);
    }

    /**
     * The design capacity from the platform's power profile (a hidden class, reached by
     * reflection), or "<Unknown>" when it cannot be read.
     */
    public static String formatCapacity(Context context) {
        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
            double capacity = (Double) powerProfile.getClass().getMethod("getBatteryCapacity").invoke(powerProfile);
            return context.getString(R.string.battery_capacity_formatter, (int) capacity);
        } catch (Exception e) {
            return "<Unknown>";
        }
    }

    /**
     * Red up to 15 %, orange up to 30 %, amber up to 50 %, green above; the ring's overshoot past
     * 100 stays green.
     */
    public static int getLevelColor(int level) {
        if (level <= 15) return Color.rgb(0xF4, 0x43, 0x36);
        if (level <= 30) return Color.rgb(0xFF, 0x98, 0x00);
        if (level <= 50) return Color.rgb(0xFF, 0xC1, 0x07);
        return Color.rgb(0x4C, 0xAF, 0x50);
    }
}

/*
 * Static helpers that turn raw numbers into display strings: temperatures, durations, uptimes and
 * clocks, file sizes, and megahertz or megapixel values. Durations and file sizes use Android
 * string resources from the given Context. formatUptimeShort and formatClock use fixed English
 * text, and the megahertz and megapixel helpers use a number pattern.
 */
package org.welbetra.app.intent;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.welbetra.app.R;

public class FormatUtils {

    public static float toFahrenheit(float temp) {
        // Celsius to Fahrenheit, e.g. 37 gives 98.6.
        return temp * 9f / 5f + 32f;
    }

    /**
     * durationMillis is in milliseconds; leading zero units are dropped, but minutes always show
     * when seconds are hidden.
     */
    public static String formatDuration(Context context, double durationMillis, boolean showSeconds) {
        int seconds = (int) Math.floor(durationMillis / 1000d);
        // round to the nearest minute when seconds are not shown
        if (!showSeconds) {
            // Adding 30 seconds before the split makes minutes round half up, e.g. 3,570,000 ms is
            // 3570 s, becomes 3600 and shows as 1 hour 0 minutes.
            seconds += 30;
        }
        int days = 0;
        // Days, hours and minutes are peeled off in turn, and each step leaves the remainder in
        // seconds for the next unit.
        if (seconds >= 60 * 60 * 24) {
            days = seconds / (60 * 60 * 24);
            seconds -= days * (60 * 60 * 24);
        }
        int hours = 0;
        if (seconds >= 60 * 60) {
            hours = seconds / (60 * 60);
            seconds -= hours * (60 * 60);
        }
        int minutes = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        // The largest nonzero unit picks the resource; without seconds the minutes resource is
        // used even at zero, so 10,000 ms shows 0 minutes.
        return showSeconds ? (days > 0 ? context.getString(R.string.duration_days, days, hours, minutes, seconds)
                        : hours > 0 ? context.getString(R.string.duration_hours, hours, minutes, seconds)
                        : minutes > 0 ? context.getString(R.string.duration_minutes, minutes, seconds)
                        : context.getString(R.string.duration_seconds, seconds))
                        : (days > 0 ? context.getString(R.string.duration_days_no_seconds, days, hours, minutes)
                        : hours > 0 ? context.getString(R.string.duration_hours_no_seconds, hours, minutes)
                        : context.getString(R.string.duration_minutes_no_seconds, minutes));
    }

    public static String formatUptimeShort(long uptimeMillis) {
        String uptimeText = "N/A";
        // Splits the value into whole days, hours and minutes, e.g. 90,061,000 ms gives "1 days, 1
        // hours, 1 minutes"; anything under a minute stays "N/A".
        long days = TimeUnit.MILLISECONDS.toDays(uptimeMillis);
        uptimeMillis-= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(uptimeMillis);
        uptimeMillis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(uptimeMillis);

        if(days > 0L){
            uptimeText = String.format("%d days, %d hours, %d minutes", days, hours, minutes);
        } else if(hours > 0L){
            uptimeText = String.format("%d hours, %d minutes", hours, minutes);
        } else if(minutes > 0L){
            uptimeText = String.format("%d minutes", minutes);
        }
        return uptimeText;
    }

    public static String formatClock(long uptimeMillis) {
        String uptimeText;
        // The same split is carried down to zero-padded seconds, e.g. 3,723,000 ms gives 01:02:03;
        // days are prefixed only when there is at least one.
        long days = TimeUnit.MILLISECONDS.toDays(uptimeMillis);
        uptimeMillis-= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(uptimeMillis);
        uptimeMillis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(uptimeMillis);
        uptimeMillis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(uptimeMillis);

        if(days > 0L){
            uptimeText = String.format("%d days, %02d:%02d:%02d", days, hours, minutes, seconds);
        } else {
            uptimeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return uptimeText;
    }

    /**
     * formatResId is the outer format that takes the number and the unit; unitResId is the unit
     * chosen here.
     */
    public static String formatFileSize(Context context, long bytes, int formatResId) {
        int unitResId;

        unitResId = R.string.byteShort;
        float value = (float) bytes;
        // Each step divides by 1024 once the value exceeds 900, so the number stays at or below
        // 900 of its unit, e.g. 1,000,000 bytes becomes 976.56 KB and then 0.95 MB.
        if (value > 900) {
            unitResId = R.string.kilobyteShort;
            value /= 1024;
        }
        if (value > 900) {
            unitResId = R.string.megabyteShort;
            value /= 1024;
        }
        if (value > 900) {
            unitResId = R.string.gigabyteShort;
            value /= 1024;
        }
        if (value > 900) {
            unitResId = R.string.terabyteShort;
            value /= 1024;
        }

        // Values under 100 get two decimals and larger ones none, e.g. 512 bytes gives 512.
        String number;
        if (value < 1) {
            number = String.format("%.2f", value);
        } else if (value < 10) {
            number = String.format("%.2f", value);
        } else if (value < 100) {
            number = String.format("%.2f", value);
        } else {
            number = String.format("%.0f", value);
        }

        // The outer resource receives the number text and the localized unit abbreviation as its
        // two arguments.
        return context.getResources().getString(formatResId, number, context.getString(unitResId));
    }

    public static String formatMegahertz(double hertz) {
        // Divides by one million and keeps at most one decimal, e.g. 1,512,000,000 Hz gives 1512
        // and 1,800,000 Hz gives 1.8.
        return new DecimalFormat("#.#").format(hertz / 1000000d);
    }

    /**
     * Pixels to megapixels, in millions as formatMegahertz gives them, e.g. 12,979,200 becomes
     * "13".
     */
    public static String formatMegapixels(int pixels) {
        return formatMegahertz(pixels);
    }
}

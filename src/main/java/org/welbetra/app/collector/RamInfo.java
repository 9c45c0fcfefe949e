/*
 * Reports device memory. Both totals come from static android.os.Process methods found by
 * reflection. Any failure to find or call them is swallowed and reads as 0 bytes. The text getters
 * format those numbers and the usage percent through FormatUtils and string resources.
 */
package org.welbetra.app.collector;

import android.content.Context;

import java.lang.reflect.Method;

import org.welbetra.app.R;
import org.welbetra.app.intent.FormatUtils;

public class RamInfo {

    private Context context;

    public RamInfo(Context context) {
        this.context = context;
    }

    public long getFreeMemory() {
        long freeMemory = 0;

        try {
            // The method is looked up by name on every call. A missing method, an access error, or
            // a null result that fails the unboxing cast all end in the catch and leave 0.
            Class<?> c = Class.forName("android.os.Process");
            Method m = c.getMethod("getFreeMemory");
            freeMemory = (Long) m.invoke(null);
        } catch (Exception e) {
            // Ignore
        }

        return freeMemory;
    }

    public String getMemoryText() {
        // Each call repeats the reflective lookups, once for the total text and again inside the
        // percent.
        return context.getString(R.string.storage_formatter, getTotalMemoryText(), getMemoryUsagePercent());
    }

    public long getTotalMemory() {
        long totalMemory = 0;

        try {
            Class<?> c = Class.forName("android.os.Process");
            Method m = c.getMethod("getTotalMemory");
            totalMemory = (Long) m.invoke(null);
        } catch (Exception e) {
            // Ignore
        }

        return totalMemory;
    }

    public String getTotalMemoryText() {
        return FormatUtils.formatFileSize(context, getTotalMemory(), R.string.fileSizeSuffix);
    }

    public int getMemoryUsagePercent() {
        long totalMemory = getTotalMemory();
        // Multiplying before dividing keeps integer precision. For example, 4 GiB total and 1 GiB
        // free gives 75. A total of 0 (the lookup failed) gives 0.
        if (totalMemory == 0) return 0;
        return (int) (((totalMemory - getFreeMemory()) * 100L) / totalMemory);
    }
}

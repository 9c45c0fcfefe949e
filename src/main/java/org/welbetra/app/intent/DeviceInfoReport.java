/*
 * Builds a plain-text summary of the device: OS version and codename, manufacturer, device, model,
 * CPU, total RAM and total storage. Each item is a line of localized label, colon and value, and
 * the last is followed by a blank line and a closing link line.
 */
package org.welbetra.app.intent;

import android.content.Context;
import android.text.format.Formatter;

import org.welbetra.app.R;
import org.welbetra.app.collector.AndroidVersion;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.system.SystemUtils;

public class DeviceInfoReport {

        public static String buildDeviceReport(Context context) {
            // This is the shared, lazily created DeviceInfo; only its cpu field is used, and while
            // that field is unset String.format prints it as the text null.
            DeviceInfo deviceInfo = DeviceInfoHolder.deviceInfo.getValue();
            // RAM comes from MemTotal in /proc/meminfo (0 if unreadable) and storage from the
            // external storage volume, and both are sized with Formatter.formatShortFileSize.
            return new StringBuffer()
                    .append(String.format("%s :   Android %s (%s)\n", context.getString(R.string.device_info_os), AndroidVersion.getAndroidVersion(), AndroidVersion.getAndroidCodename()))
                    .append(String.format("%s :   %s\n", context.getString(R.string.device_info_manufacturer), android.os.Build.MANUFACTURER))
                    .append(String.format("%s :   %s\n", context.getString(R.string.device_info_device), android.os.Build.DEVICE))
                    .append(String.format("%s :   %s\n", context.getString(R.string.device_info_model), android.os.Build.MODEL))
                    .append(String.format("%s :   %s\n", context.getString(R.string.device_info_cpu), deviceInfo.cpu))
                    .append(String.format("%s :   %s\n", context.getString(R.string.device_info_ram), Formatter.formatShortFileSize(context, SystemUtils.getTotalRam())))
                    .append(String.format("%s :   %s\n\n", context.getString(R.string.device_info_storage), Formatter.formatShortFileSize(context, SystemUtils.getTotalStorage())))
                    .append("Learn more at   https://product.example")
                    .toString();
        }
}

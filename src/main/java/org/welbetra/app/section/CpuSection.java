/*
 * Builds the CPU rows of the device info list from two sources: the shared DeviceInfo held in
 * DeviceInfoHolder and a CpuInfo collector created for the call, plus the ABI lists from
 * android.os.Build. A general header comes first, followed by processor, SoC and core rows.
 * Optional rows driven by the DeviceInfo fields come next, and the list ends with the clock range
 * and the governor of core 0.
 */
package org.welbetra.app.section;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.welbetra.app.R;
import org.welbetra.app.bean.CpuObject;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.collector.CpuInfo;
import org.welbetra.app.model.InfoItem;

/**
 * Cpu info section.
 */
public class CpuSection {

    /**
     * Begin get cpu specs info.
     *
     * @param context the context
     * @return the items
     */
    public static List<InfoItem> buildCpuItems(Context context) {
        CpuInfo cpu = new CpuInfo(context);
        List<InfoItem> cpuItems = new ArrayList<InfoItem>();
        DeviceInfo info = DeviceInfoHolder.deviceInfo.getValue();
        cpuItems.add(new InfoItem(0, context.getString(R.string.device_info_section_general)));
        // valueOrUnknown only replaces null, so an empty cpu or buildNumber string is shown as an
        // empty value.
        cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_processor), valueOrUnknown(info.cpu)));
        cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_soc), valueOrUnknown(info.buildNumber)));
        cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_cores), cpu.getCoreCountText()));
        // The process row is skipped when cpuFrequency is zero or negative.
        if (info.cpuFrequency > 0) {
            cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_process), context.getString(R.string.process_formatter, info.cpuFrequency)));
        }

        if (info.cpus != null && info.cpus.length > 0) {
            StringBuffer rev = new StringBuffer();
            StringBuffer arch = new StringBuffer();
            int len = info.cpus.length;
            int idx = 0;
            for (CpuObject cpuObject : info.cpus) {
                // Each entry becomes one line, and freq is divided by 1000 with integer division,
                // so an entry with count 4, arch A and freq 1804800 gives 4x A @ 1804 MHz.
                String txt = String.format(Locale.ENGLISH, "%dx %s @ %d MHz",
                        cpuObject.count, valueOrUnknown(cpuObject.arch), cpuObject.freq / 1000);
                arch.append(txt);
                rev.append(cpuObject.rev);
                // Separators go after every entry except the last, so two entries give two
                // architecture lines and a revision text of r1 / r2; a null rev is appended as the
                // text null.
                if (len > 1 && idx < len - 1) {
                    arch.append("\n");
                    rev.append(" / ");
                }
                idx++;
            }

            cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_architecture), arch.toString()));
            // The revision row appears only when batteryLevel is 0 or 1, and the same value picks
            // the instruction set name below.
            if (info.batteryLevel == 0 || info.batteryLevel == 1) {
                cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_revision), rev.toString()));
            }
            cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_instruction_set), cpu.getArchName(info.batteryLevel)));
        }

        if (DeviceUtils.hasAbiLists()) {
            cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_32_abis), TextUtils.join(", ", Build.SUPPORTED_32_BIT_ABIS)));
            if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_64_abis), TextUtils.join(", ", Build.SUPPORTED_64_BIT_ABIS)));
            }
        }

        cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_base_clock_speed), cpu.getFrequencyRange()));
        cpuItems.add(new InfoItem(1, context.getString(R.string.device_info_cpu_scaling_governor), cpu.getGovernor(0)));

        return cpuItems;
    }

    public static String valueOrUnknown(String val) {
        return val != null ? val : "<Unknown>";
    }
}

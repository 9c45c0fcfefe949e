package org.welbetra.app.collector;

import android.content.Context;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Reads the cores and their clocks from /sys/devices/system/cpu. Frequencies there are in kHz
 * and are shown in MHz.
 */
public class CpuInfo extends SysInfoReader {

    private static final String CPU_DIR = "/sys/devices/system/cpu";

    public CpuInfo(Context context) {
        this.context = context;
    }

    /**
     * Counts the cpuN folders, online or not; falls back to the processors the runtime sees when
     * the folder cannot be listed.
     */
    public int getCoreCount() {
        final Pattern core = Pattern.compile("cpu\\d+");
        File[] cores = new File(CPU_DIR).listFiles(file -> core.matcher(file.getName()).matches());
        return cores != null && cores.length > 0 ? cores.length : Runtime.getRuntime().availableProcessors();
    }

    public String getCoreCountText() {
        return String.valueOf(getCoreCount());
    }

    /**
     * Core 0's lowest and highest clock, e.g. "300 MHz - 1800 MHz"; 0 where the value is missing.
     */
    public String getFrequencyRange() {
        return String.format("%d MHz - %d MHz",
                readLongFromFile(CPU_DIR + "/cpu0/cpufreq/cpuinfo_min_freq") / 1000,
                readLongFromFile(CPU_DIR + "/cpu0/cpufreq/cpuinfo_max_freq") / 1000);
    }

    /**
     * The core's scaling governor, e.g. "schedutil", or "<Unknown>" when it cannot be read.
     */
    public String getGovernor(int core) {
        String governor = readFirstLine(CPU_DIR + "/cpu" + core + "/cpufreq/scaling_governor");
        return governor != null ? governor : "<Unknown>";
    }

    /**
     * One current clock per core in MHz as text, e.g. "1800"; a core that is offline (sleeping)
     * or reports no clock reads "0".
     */
    public String[] getCurrentFrequencies() {
        String[] frequencies = new String[getCoreCount()];
        for (int core = 0; core < frequencies.length; core++) {
            frequencies[core] = String.valueOf(readLongFromFile(CPU_DIR + "/cpu" + core + "/cpufreq/scaling_cur_freq") / 1000);
        }
        return frequencies;
    }

    /**
     * The instruction set of the ABI index the native library reports: 0 armeabi-v7a, 1
     * arm64-v8a, 2 x86, 3 x86_64.
     */
    public String getArchName(int abi) {
        switch (abi) {
            case 0:
                return "ARMv7";
            case 1:
                return "ARMv8-A";
            case 2:
                return "x86";
            case 3:
                return "x86-64";
            default:
                return "<Unknown>";
        }
    }
}

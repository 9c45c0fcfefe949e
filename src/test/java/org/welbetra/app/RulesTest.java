/*
 * Checks the app's helper classes alone: file size, duration and clock formatting, reading numbers
 * from /sys-style files, storage, RAM and Wi-Fi figures, and the native library's sensor, feature
 * and ABI answers. Inputs come from Robolectric's application context and from ShadowStatFs,
 * ShadowWifiInfo and Host, each set inside the test that needs them. Tests that call CoreEngine
 * first load the JNI library through MainActivity's static initializer, and without that the
 * native calls cannot be reached.
 */
package org.welbetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.welbetra.app.battery.BatteryFormatter;
import org.welbetra.app.bean.CameraObject;
import org.welbetra.app.bean.FeaturesObject;
import org.welbetra.app.bean.SensorObject;
import org.welbetra.app.collector.CpuInfo;
import org.welbetra.app.collector.RamInfo;
import org.welbetra.app.collector.StorageInfo;
import org.welbetra.app.collector.WifiInfo;
import org.welbetra.app.core.CoreEngine;
import org.welbetra.app.intent.FormatUtils;

/** The rules the first pages rest on: formatting, file reading, the native figures and the usage shares. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileSizesStepUpPast900AndKeepTwoDecimalsBelow100() {
        // 0 stays in bytes with two decimals, and 900 is not above 900 so it stays in B. 901/1024
        // is 0.88 KB, 102390/1024 is 99.99 with decimals, and 102400/1024 is exactly 100 without
        // them. The unit stops at TB, so 1000 TB is not divided further.
        assertEquals("0.00 B", size(0));
        assertEquals("900 B", size(900));
        assertEquals("0.88 KB", size(901));
        assertEquals("0.98 KB", size(1000));
        assertEquals("99.99 KB", size(102390));
        assertEquals("100 KB", size(102400));
        assertEquals("4.77 MB", size(5_000_000));
        assertEquals("64.00 GB", size(64L << 30));
        assertEquals("1000 TB", size(1000L << 40));
        // The same rule with a speed suffix: 1536/1024 is 1.50.
        assertEquals("1.50 KB/s", FormatUtils.formatFileSize(context, 1536, R.string.networkSpeedSuffix));
    }

    @Test
    public void durationsAndClocksSplitIntoUnits() {
        // Milliseconds are truncated, so 999 ms is 0 s.
        assertEquals("0 s", FormatUtils.formatDuration(context, 999, true));
        assertEquals("59 s", FormatUtils.formatDuration(context, 59_999, true));
        assertEquals("1 min 0 s", FormatUtils.formatDuration(context, 60_000, true));
        assertEquals("1 h 0 min 0 s", FormatUtils.formatDuration(context, 3_600_000, true));
        assertEquals("1 d 1 h 1 min 1 s", FormatUtils.formatDuration(context, 90_061_000, true));
        // Without seconds the minutes are rounded.
        assertEquals("1 min", FormatUtils.formatDuration(context, 89_999, false));
        assertEquals("2 min", FormatUtils.formatDuration(context, 90_000, false));
        assertEquals("1 d 0 h 0 min", FormatUtils.formatDuration(context, 86_399_000, false));

        // The clock drops milliseconds and adds a day prefix from 86,400,000 ms on.
        assertEquals("00:00:00", FormatUtils.formatClock(999));
        assertEquals("01:02:03", FormatUtils.formatClock(3_723_000));
        assertEquals("23:59:59", FormatUtils.formatClock(86_399_999));
        assertEquals("1 days, 00:00:00", FormatUtils.formatClock(86_400_000));

        // Under one minute reads N/A.
        assertEquals("N/A", FormatUtils.formatUptimeShort(59_999));
        assertEquals("1 minutes", FormatUtils.formatUptimeShort(60_000));
        assertEquals("1 hours, 0 minutes", FormatUtils.formatUptimeShort(3_600_000));
        assertEquals("1 days, 1 hours, 1 minutes", FormatUtils.formatUptimeShort(90_061_000));
    }

    @Test
    public void temperaturesMegapixelsAndMegahertz() {
        // Input is in tenths of a degree: 295 is 29.5 °C, and 29.5 × 1.8 + 32 is 85.1 °F; -400 is
        // -40 on both scales.
        assertEquals("29.5 \u00b0C (85.1 \u00b0F)", BatteryFormatter.formatTemperature(context, 295));
        assertEquals("0.0 \u00b0C (32.0 \u00b0F)", BatteryFormatter.formatTemperature(context, 0));
        assertEquals("-40.0 \u00b0C (-40.0 \u00b0F)", BatteryFormatter.formatTemperature(context, -400));
        assertEquals(98.6f, FormatUtils.toFahrenheit(37f), 0.001f);

        // 4032 × 3024 is 12,192,768 pixels, which gives 12.2. 12,979,200 rounds to 13.0 and is
        // shown as "13", and 307,200 gives 0.3.
        assertEquals("12.2", FormatUtils.formatMegapixels(4032 * 3024));
        assertEquals("13", FormatUtils.formatMegapixels(12_979_200));
        assertEquals("0.3", FormatUtils.formatMegapixels(640 * 480));
        // Divided by one million to one decimal: 1,234,567,890 gives 1234.6, and 0 is shown
        // without a decimal.
        assertEquals("1234.6", FormatUtils.formatMegahertz(1_234_567_890));
        assertEquals("0", FormatUtils.formatMegahertz(0));
    }

    @Test
    public void sysFilesThatAreMissingOrMalformedReadAsZero() throws Exception {
        CpuInfo cpu = new CpuInfo(context);
        File dir = Files.createTempDirectory("sys").toFile();
        // A missing file, an empty one and non-numeric text all give 0; only the first line is
        // parsed, so "1800000\n2\n" gives 1,800,000.
        assertEquals(0, cpu.readLongFromFile(new File(dir, "missing").getPath()));
        assertEquals(0, cpu.readLongFromFile(write(dir, "empty", "")));
        assertEquals(0, cpu.readLongFromFile(write(dir, "text", "performance\n")));
        assertEquals(1_800_000, cpu.readLongFromFile(write(dir, "freq", "1800000\n2\n")));
        // There is no core 4096, so the governor is unknown.
        assertEquals("<Unknown>", cpu.getGovernor(4096));
    }

    @Test
    public void nativeSensorFiguresForAKnownCamera() {
        loadNativeLibrary();
        CameraObject main = camera(0, 4032, 3024, 4.25f, 5.64f, 4.23f);
        CameraObject noLens = camera(1, 4032, 3024, 0f, 5.64f, 4.23f);
        CameraObject noSize = camera(2, 1920, 1080, 2.2f, 0f, 0f);
        SensorObject[] sensors = CoreEngine.getSensorInfo(new CameraObject[] {noLens, main, noSize});

        // Only the entry built with no zero arguments gives a SensorObject; the one with a zero
        // fourth argument and the one with zero last two arguments are left out.
        assertEquals(1, sensors.length);
        SensorObject s = sensors[0];
        assertEquals(0, s.id);
        assertEquals("5.64 x 4.23 mm", s.sensor_size);
        assertEquals("1.40 \u00b5m", s.pixel_size);
        assertEquals("79.3\u00b0", s.fov);
        assertEquals("26 mm", s.equivalent);
        assertEquals(6.14f, s.factor, 0.005f);
        // An empty array gives an empty result, not null.
        assertEquals(0, CoreEngine.getSensorInfo(new CameraObject[0]).length);
    }

    @Test
    public void nativeFeatureBitsAndAbiFollowTheJavaTables() {
        loadNativeLibrary();
        FeaturesObject features = new FeaturesObject();
        // face_recognition alone sets bit 1 and wifi alone sets 16; nfc and fingerprint together
        // add bits 2 and 64 between them.
        assertEquals(0, CoreEngine.getFeatures(features));
        features.face_recognition = true;
        assertEquals(1, CoreEngine.getFeatures(features));
        features.face_recognition = false;
        features.wifi = true;
        assertEquals(16, CoreEngine.getFeatures(features));
        features.nfc = true;
        features.fingerprint = true;
        assertEquals(16 | 64 | 2, CoreEngine.getFeatures(features));

        CpuInfo cpu = new CpuInfo(context);
        assertEquals("ARMv7", cpu.getArchName(0));
        assertEquals("ARMv8-A", cpu.getArchName(1));
        assertEquals("x86", cpu.getArchName(2));
        assertEquals("x86-64", cpu.getArchName(3));
        // Indices outside 0 to 3 fall back to "<Unknown>".
        assertEquals("<Unknown>", cpu.getArchName(-1));
        assertEquals("<Unknown>", cpu.getArchName(4));
        // The native library reports the ABI index of the machine it runs on.
        String arch = System.getProperty("os.arch");
        String expected = arch.equals("aarch64") ? "ARMv8-A" : arch.equals("amd64") || arch.equals("x86_64") ? "x86-64"
                : arch.startsWith("arm") ? "ARMv7" : "x86";
        // The native ABI index, mapped through getArchName, must match the expected name worked
        // out from os.arch just above.
        assertEquals(expected, cpu.getArchName(CoreEngine.getCoreInfo("key").abi));
    }

    @Test
    public void storageShareIsUsedOverTotalAndNoSecondVolumeReadsZero() {
        String path = Environment.getExternalStorageDirectory().getPath();
        int blocks64GiB = (int) ((64L << 30) / ShadowStatFs.BLOCK_SIZE);
        // Free and available are both a quarter of 64 GiB, so 75% is used.
        ShadowStatFs.registerStats(path, blocks64GiB, blocks64GiB / 4, blocks64GiB / 4);
        StorageInfo storage = new StorageInfo(context);
        assertEquals(75, storage.getExternalUsagePercent());
        assertEquals("64.00 GB (75% used)", storage.getExternalStorageText());

        // No free blocks gives 100% used, and all blocks free gives 0%.
        ShadowStatFs.registerStats(path, 1000, 0, 0);
        assertEquals(100, new StorageInfo(context).getExternalUsagePercent());
        ShadowStatFs.registerStats(path, 1000, 1000, 1000);
        assertEquals(0, new StorageInfo(context).getExternalUsagePercent());

        // No second volume is registered, so both secondary figures are 0.
        assertEquals(0, storage.getSecondaryTotalBytes());
        assertEquals(0, storage.getSecondaryUsagePercent());
    }

    @Test
    public void ramShareIsZeroWhenTheTotalCannotBeRead() {
        // Makes Host report a total RAM of 0; the share then reads 0 and the size "0.00 B". The
        // finally block resets this static flag so later tests read real RAM.
        Host.ramUnreadable = true;
        try {
            RamInfo ram = new RamInfo(context);
            assertEquals(0, ram.getMemoryUsagePercent());
            assertEquals("0.00 B (0% used)", ram.getMemoryText());
        } finally {
            Host.ramUnreadable = false;
        }
    }

    @Test
    public void wifiChannelFollowsTheFrequencyBands() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // In the 2.4 GHz band the channel is (f − 2407)/5, and in the 5 GHz band it is (f −
        // 5000)/5, so 5825 gives 165. 2400 and 5955 fall outside both bands and give -1.
        int[][] cases = {{2412, 1}, {2437, 6}, {2472, 13}, {5180, 36}, {5825, 165}, {2400, -1}, {5955, -1}};
        for (int[] c : cases) {
            android.net.wifi.WifiInfo connection = ShadowWifiInfo.newInstance();
            shadowOf(connection).setFrequency(c[0]);
            shadowOf(manager).setConnectionInfo(connection);
            WifiInfo wifi = new WifiInfo(context);
            assertTrue(wifi.loadConnectionInfo());
            assertEquals("Channel " + c[1] + ", " + c[0] + " MHz", wifi.getChannelAndFrequency());
        }
    }

    private String size(long bytes) {
        // The same formatting the app uses for file sizes, with its file size suffix.
        return FormatUtils.formatFileSize(context, bytes, R.string.fileSizeSuffix);
    }

    private static String write(File dir, String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes());
        // Returns the path, because readLongFromFile takes a path string.
        return f.getPath();
    }

    private static CameraObject camera(int id, int rw, int rh, float fl, float sw, float sh) {
        CameraObject c = new CameraObject();
        c.id = id;
        c.rw = rw;
        c.rh = rh;
        c.fl = fl;
        c.sw = sw;
        c.sh = sh;
        return c;
    }

    /** The activity's static initializer loads the JNI library into this sandbox. */
    private static void loadNativeLibrary() {
        try {
            // Passing true makes the class initialize, which runs the static initializer that
            // loads the JNI library; a missing class fails the test at once.
            Class.forName(MainActivity.class.getName(), true, MainActivity.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

package org.welbetra.app;

import static org.welbetra.app.AppLauncher.bound;
import static org.welbetra.app.AppLauncher.rowText;
import static org.welbetra.app.AppLauncher.rows;
import static org.welbetra.app.AppLauncher.select;
import static org.welbetra.app.AppLauncher.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.ui.widget.CircularProgressBar;
import org.welbetra.app.ui.widget.HorizontalProgressBar;
import org.welbetra.app.viewmodel.PolledStringsViewModel;

/** Launch and the first six tabs, each read as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void launchBuildsTabsLoadsNativeInfoReadsGlCountsAndMonitorsAdb() throws Exception {
        // Clears the fields that launch is expected to fill, so the checks further down pass only
        // if launch wrote them again and not because an earlier run left them set.
        DeviceInfo info = DeviceInfoHolder.deviceInfo.getValue();
        info.cpu = null;
        info.cpuCount = 0;
        info.manufacturer = null;
        MainActivity activity = launch();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The titles array below must follow the order of the activity's tabItems, because each
        // tab is checked by its position.
        assertEquals(12, tabs.getTabCount());
        int[] titles = {R.string.device_info_overview, R.string.device_info_device, R.string.device_info_system,
                R.string.device_info_cpu, R.string.device_info_memory, R.string.device_info_display,
                R.string.device_info_camera, R.string.device_info_battery, R.string.device_info_network,
                R.string.device_info_sensor, R.string.device_info_developer, R.string.related_resources};
        for (int i = 0; i < 12; i++) {
            TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(activity.getString(titles[i]), tab.getText().toString());
            // Index 0 is the left compound drawable, and a positive bounds width means the icon
            // was sized and will draw.
            Drawable icon = tab.getCompoundDrawables()[0];
            assertNotNull("icon of tab " + i, icon);
            assertTrue(icon.getBounds().width() > 0);
        }

        // Native core info, compared with what the kernel lists.
        assertEquals(sysCoreCount(), info.cpuCount);
        // The native core info puts the ABI index in the field batteryLevel; abiIndex reads the
        // same index from os.arch.
        assertEquals(abiIndex(), info.batteryLevel);
        assertNotNull(info.cpu);
        assertTrue(info.systems.length > 0);

        // GL strings through the activity's renderer; the surface is then detached.
        activity.glRenderer.onSurfaceCreated(Host.gl(), null);
        // Runs the work the renderer posted, so the GL strings reach DeviceInfo before they are
        // read. By these checks the renderer string goes to manufacturer, the vendor to device and
        // the extensions to model.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Software renderer (stand-in)", info.manufacturer);
        assertEquals("Host stand-in", info.device);
        assertEquals("GL_OES_stand_in", info.model);
        assertNull(activity.glView.getParent());

        // The "launch" counter starts at 0 and is 1 after this first launch.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("launch", 0));
        // Exactly one observer should be registered on the adb_enabled setting; a second
        // registration would make the size 2.
        assertEquals(1, shadowOf(activity.getContentResolver())
                .getContentObservers(Settings.Global.getUriFor("adb_enabled")).size());
    }

    @Test
    public void overviewShowsDeviceRamStorageAndBattery() throws Exception {
        ShadowBuild.setManufacturer("Fairphone");
        ShadowBuild.setModel("FP5");
        MainActivity activity = launch();
        View page = select(activity, 0).getView();
        // Storage text is waited for as the sign that the page is filled, and the extra second
        // lets the bars finish their animation.
        waitFor(() -> text(page, R.id.storage_used).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The manufacturer was set in mixed case but appears upper-cased.
        assertEquals("FAIRPHONE", text(page, R.id.manufacturer));
        assertEquals("FP5", text(page, R.id.model));
        assertEquals(Build.VERSION.RELEASE + " (VANILLA_ICE_CREAM)", text(page, R.id.version));

        long ram = Host.meminfo("MemTotal:");
        // RAM in use is read twice and later a third time, so each comparison allows a few points
        // of drift instead of requiring equality.
        int ramPercent = usedPercent(size(ram), text(page, R.id.ram_used));
        // RAM in use moves between the app's reads, so its bar and text may part by a point or two.
        assertTrue(Math.abs(ramPercent - progress(page.findViewById(R.id.ram_progress))) <= 2);
        long ramUsedNow = (ram - Host.meminfo("MemAvailable:")) * 100 / ram;
        assertTrue(Math.abs(ramUsedNow - ramPercent) <= 3);

        StatFs disk = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Built the same way the app builds it; for example, 64 GiB total with a quarter available
        // gives "64.00 GB (75% used)".
        String storage = size(disk.getTotalBytes()) + " (" + diskPercent(disk) + "% used)";
        assertEquals(storage, text(page, R.id.storage_used));
        assertEquals(diskPercent(disk), progress(page.findViewById(R.id.storage_progress)));

        // 80 comes from Host.setUp's battery broadcast, level 80 on scale 100.
        assertEquals(80, ((CircularProgressBar) page.findViewById(R.id.battery_progress)).getProgress());
        assertEquals("4100 mV", text(page, R.id.battery_voltage));
        assertEquals("Charging", text(page, R.id.battery_status));
    }

    @Test
    public void deviceTabListsBuildValuesAndFeatures() throws Exception {
        FeatureInfo wifi = new FeatureInfo();
        wifi.name = PackageManager.FEATURE_WIFI;
        // Only Wi-Fi is added, so its feature row reads Yes while NFC, which is never added, reads
        // No.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(wifi);
        ShadowBuild.setManufacturer("Fairphone");
        ShadowBuild.setBrand("fairphone");
        ShadowBuild.setModel("FP5");
        ShadowBuild.setDevice("fp5dev");
        ShadowBuild.setBoard("lahaina");
        ShadowBuild.setHardware("qcom");
        Fragment page = select(launch(), 1);
        // The ad arrives after the list, under a "Related resources" header.
        waitFor(() -> rowText(last(page)).startsWith("Ad unit "));
        List<String> rows = rows(page);

        assertEquals(List.of("General", "Manufacturer: FAIRPHONE", "Brand: fairphone", "Model: FP5", "Device: fp5dev",
                "Board: lahaina", "Hardware: qcom", "Features"), rows.subList(0, 8));
        assertTrue(rows.contains("Wi-Fi: Yes"));
        assertTrue(rows.contains("NFC: No"));
        // The second-to-last row is the header, because the ad row follows it.
        assertEquals("Related resources", rows.get(rows.size() - 2));
    }

    @Test
    public void systemTabListsVersionPatchAndKernel() throws Exception {
        ShadowBuild.setVersionRelease("15.0.1");
        ShadowBuild.setVersionSecurityPatch("2024-06-05");
        ShadowBuild.setVersionIncremental("eng.build.42");
        ShadowBuild.setFingerprint("Fairphone/FP5/FP5:15/AP3A/42:user/release-keys");
        List<String> rows = rows(select(launch(), 2));

        assertEquals(List.of("General", "Android version: 15.0.1", "Codename: VANILLA_ICE_CREAM", "Security patch: 2024-06-05"),
                rows.subList(0, 4));
        // The kernel row joins os.version with the incremental build value in parentheses.
        assertTrue(rows.contains("Kernel version: " + System.getProperty("os.version") + " (eng.build.42)"));
        assertTrue(rows.contains("Kernel architecture: " + System.getProperty("os.arch")));
        assertTrue(rows.contains("Build fingerprint: Fairphone/FP5/FP5:15/AP3A/42:user/release-keys"));
        assertTrue(rows.contains("VM version: " + System.getProperty("java.vm.version")));
    }

    @Test
    public void cpuTabCountsCoresNamesArchitectureAndPollsClocks() throws Exception {
        Fragment page = select(launch(), 3);
        // The last row ends with "Sleeping" until the clock poll first answers, so waiting past
        // that means the per-core rows are filled.
        waitFor(() -> !rowText(last(page)).endsWith("Sleeping"));
        List<String> rows = rows(page);

        int cores = sysCoreCount();
        assertTrue(rows.contains("Cores: " + cores));
        // The array is indexed the same way as the app's architecture names: 0 ARMv7, 1 ARMv8-A, 2
        // x86, 3 x86-64.
        assertTrue(rows.contains("Instruction set: " + new String[] {"ARMv7", "ARMv8-A", "x86", "x86-64"}[abiIndex()]));
        // freq reads kHz from cpu0 and divides by 1000, and gives 0 when the file is missing.
        assertTrue(rows.contains("Clock speed: " + freq(0, "cpuinfo_min_freq") + " MHz - " + freq(0, "cpuinfo_max_freq") + " MHz"));
        // The clusters list every processor /proc/cpuinfo names.
        String arch = rows.stream().filter(r -> r.startsWith("Architecture: ")).findFirst().get();
        // Each "Nx " group adds N, so "4x " followed by "4x " gives 8, which must equal the
        // processor lines in /proc/cpuinfo.
        Matcher m = Pattern.compile("(\\d+)x ").matcher(arch);
        int listed = 0;
        while (m.find()) {
            listed += Integer.parseInt(m.group(1));
        }
        long processors = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> l.startsWith("processor")).count();
        assertEquals(processors, listed);
        // One live clock row per core, filled by the poll.
        for (int c = 0; c < cores; c++) {
            // The core rows are the last `cores` rows, in core order.
            String row = rows.get(rows.size() - cores + c);
            assertTrue(row, row.matches("Core " + (c + 1) + ": \\d+ MHz"));
            // With no scaling_cur_freq file for a core, its row must read 0 MHz rather than an old
            // value.
            if (!new File("/sys/devices/system/cpu/cpu" + c + "/cpufreq/scaling_cur_freq").exists()) {
                assertEquals("Core " + (c + 1) + ": 0 MHz", row);
            }
        }
        // Paged far away, the page's view goes and its clock observer with it; back, it observes again.
        LiveData<String[]> clocks = new ViewModelProvider(page).get(PolledStringsViewModel.class).getStrings();
        MainActivity activity = (MainActivity) page.requireActivity();
        // The test expects moving to tab 10 to destroy page 3's view, which removes its view-bound
        // observer; moving back must observe again.
        select(activity, 10);
        assertFalse(clocks.hasObservers());
        select(activity, 3);
        assertTrue(clocks.hasObservers());
    }

    @Test
    public void memoryTabShowsRamAndStorageWithBars() throws Exception {
        Fragment page = select(launch(), 4);
        waitFor(() -> rowText(last(page)).startsWith("Ad unit "));
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        List<String> rows = rows(page);

        assertEquals("RAM", rows.get(0));
        int ramPercent = usedPercent(size(Host.meminfo("MemTotal:")), rows.get(1));
        assertEquals("Internal storage", rows.get(2));
        StatFs disk = new StatFs(Environment.getExternalStorageDirectory().getPath());
        assertEquals(size(disk.getTotalBytes()) + " (" + diskPercent(disk) + "% used)", rows.get(3));
        // bound re-binds row 1 to reach its bar, and progress idles so the bar's animation ends
        // before the value is read.
        assertTrue(Math.abs(ramPercent - progress(bound(list, 1).findViewById(android.R.id.progress))) <= 2);
        assertEquals(diskPercent(disk), progress(bound(list, 3).findViewById(android.R.id.progress)));
        assertEquals("Related resources", rows.get(rows.size() - 2));
    }

    @Test
    public void displayTabShowsPanelAndGpu() throws Exception {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setWidth(1080);
        display.setHeight(2208);
        display.setRealWidth(1080);
        // The real size is 1080 x 2340. gcd 180 gives 6:13, shown long side first as 13:6. The
        // diagonal is sqrt(1080² + 2340²) ≈ 2577.2 px, and at 400 dpi that is 6.44 in, times 25.4
        // gives 163.65 mm.
        display.setRealHeight(2340);
        display.setXdpi(400f);
        display.setYdpi(400f);
        ConfigurationInfo gles = new ConfigurationInfo();
        // The upper 16 bits hold the major version and the lower 16 the minor, so this reads as
        // 3.2.
        gles.reqGlEsVersion = 0x00030002;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        DeviceInfo info = DeviceInfoHolder.deviceInfo.getValue();
        // Cleared so the GPU row can only come from the renderer call below.
        info.manufacturer = null;
        info.device = null;
        MainActivity activity = launch();
        activity.glRenderer.onSurfaceCreated(Host.gl(), null);
        List<String> rows = rows(select(activity, 5));

        assertTrue(rows.contains("Resolution: 1080 x 2340"));
        assertTrue(rows.contains("Aspect ratio: 13:6"));
        assertTrue(rows.contains("PPI: 400 ppi"));
        assertTrue(rows.contains("Screen size: 6.44 in (163.65 mm)"));
        // Robolectric's default density is exactly mdpi.
        assertTrue(rows.contains("DPI: 160 dpi (mdpi)"));
        // The GPU row is "renderer: vendor".
        assertTrue(rows.contains("Software renderer (stand-in): Host stand-in"));
        assertTrue(rows.contains("OpenGL ES version: 3.2"));
        assertTrue(rows.contains("GL_OES_stand_in"));
    }

    // ---- helpers ----

    private static MainActivity launch() throws Exception {
        // setUp must run before launch, because the activity reads battery, camera and sensors as
        // it starts; startServer does its work only once.
        Host.setUp();
        Host.startServer();
        return AppLauncher.launch();
    }

    private static View last(Fragment page) {
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        // Binds a fresh view for the final row; on an empty list the position is -1.
        return bound(list, list.getAdapter().getItemCount() - 1);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The bar's value once its 750 ms animation has run. */
    private static int progress(HorizontalProgressBar bar) throws Exception {
        // One second covers the bar's 750 ms animation; the value sits in a private field, so it
        // is read by reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field f = HorizontalProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getInt(bar);
    }

    /** Checks "<total> (N% used)" and returns N. */
    private static int usedPercent(String total, String text) {
        // The total is quoted, so its dot and spaces match literally and only the percent is
        // captured.
        Matcher m = Pattern.compile(Pattern.quote(total) + " \\((\\d+)% used\\)").matcher(text);
        assertTrue(text, m.matches());
        return Integer.parseInt(m.group(1));
    }

    private static int diskPercent(StatFs disk) {
        // Integer division floors the share, so a total of 1000 bytes with 250 available gives 75.
        return (int) ((disk.getTotalBytes() - disk.getAvailableBytes()) * 100 / disk.getTotalBytes());
    }

    /** Bytes in the largest unit that keeps the figure at 900 or below, as the app shows sizes. */
    private static String size(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        float value = bytes;
        int unit = 0;
        while (value > 900 && unit < 4) {
            value /= 1024;
            unit++;
        }
        // For example, 901 bytes is above 900, so it is divided once to 0.8799, shown as "0.88
        // KB"; values of 100 or more lose their decimals.
        return String.format(value < 100 ? "%.2f %s" : "%.0f %s", value, units[unit]);
    }

    private static int sysCoreCount() {
        String[] cpus = new File("/sys/devices/system/cpu").list((d, n) -> n.matches("cpu\\d+"));
        // Falls back to the JVM's processor count when /sys lists no cpuN directories, for example
        // on a machine without that tree.
        return cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
    }

    /** The CPU's ABI index (0 armeabi-v7a, 1 arm64-v8a, 2 x86, 3 x86_64) from os.arch. */
    private static int abiIndex() {
        String arch = System.getProperty("os.arch");
        // Any arch not matched here counts as x86, index 2.
        return arch.equals("aarch64") ? 1 : arch.startsWith("arm") ? 0 : arch.equals("amd64") || arch.equals("x86_64") ? 3 : 2;
    }

    private static long freq(int core, String name) throws Exception {
        File f = new File("/sys/devices/system/cpu/cpu" + core + "/cpufreq/" + name);
        // Only the first line is parsed, and kHz is turned into MHz by dividing by 1000.
        return f.exists() ? Long.parseLong(Files.readAllLines(f.toPath()).get(0).trim()) / 1000 : 0;
    }
}

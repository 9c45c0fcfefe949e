/*
 * Drives MainActivity under Robolectric and checks what its pager pages show. Most tests call
 * launch, which prepares Host and grants any listed permissions. They then pick a page by index
 * with select and read its rows as text. Next they change shadowed system state, such as the
 * camera list, the sticky battery broadcast, Wi-Fi info, the ADB setting or permission answers.
 * Then waitFor or awaitRow runs the main looper until the page shows the new row. The last tests
 * call BatteryFormatter and DeviceInfoViewer directly to check their bands, texts and error paths.
 */
package org.welbetra.app;

import static org.welbetra.app.AppLauncher.bound;
import static org.welbetra.app.AppLauncher.rowText;
import static org.welbetra.app.AppLauncher.rows;
import static org.welbetra.app.AppLauncher.select;
import static org.welbetra.app.AppLauncher.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.welbetra.app.battery.BatteryFormatter;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.ui.activity.DeviceInfoViewer;
import org.welbetra.app.ui.dialog.PermissionDialog;
import org.welbetra.app.ui.widget.ScrollViewExtended;

/**
 * The camera, battery, network, sensors and developer tabs, the system-file viewer and related
 * resources, each through MainActivity and its pager, then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Source of the system services whose shadows the tests change before or during a launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ---- pages ----

    @Test
    public void cameraTabShowsNativeSensorFiguresAndReloadsWhenSelected() throws Exception {
        // The native figures are cached app-wide; they are worked out afresh for this launch.
        DeviceInfoHolder.deviceInfo.getValue().sensors = null;
        // The camera permission is granted before launch, so the page lists cameras on first show;
        // the permission test below launches without it.
        MainActivity activity = launch(Manifest.permission.CAMERA);
        // Index 6 of the pager is the camera page; select returns its fragment.
        Fragment page = select(activity, 6);
        // The Host camera: 4032 x 3024 pixels on a 5.64 x 4.23 mm sensor behind a 4.25 mm lens.
        double w = 5.64f, h = 4.23f, f = 4.25f, diag = Math.hypot(w, h), factor = 43.27 / diag;
        // Worked through: diag = hypot(5.64, 4.23) = 7.05 mm, so the crop factor is 43.27 / 7.05 ≈
        // 6.14.
        List<String> rows = rows(page);
        assertRow(rows, "Back camera 1");
        assertRow(rows, "Sensor size: 5.64 x 4.23 mm");
        // 5.64 mm is 5640 µm over 4032 pixels, about 1.40 µm per pixel.
        assertRow(rows, String.format("Pixel pitch: %.2f µm", w * 1000 / 4032));
        // 2 · atan(7.05 / (2 · 4.25)) is roughly 79.35°. The expected text uses the same float
        // inputs and formula, so rounding at the edge matches the page.
        assertRow(rows, String.format("Field of view: %.1f°", Math.toDegrees(2 * Math.atan(diag / (2 * f)))));
        assertRow(rows, String.format("Crop factor: %.2fx", factor));
        // 4.25 × 6.14 ≈ 26, printed with no decimals.
        assertRow(rows, String.format("Full frame focal length: %.0f mm", f * factor));
        assertRow(rows, "Focal length: 4.25 mm");

        // A front camera appears; selecting the camera tab again lists it.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        // Moving to page 7 and back selects page 6 anew, which is what makes it list the added
        // camera, numbered 2 after the back camera.
        select(activity, 7);
        // awaitRow runs the looper until the reload has happened, so the front camera row can be
        // checked.
        assertRow(awaitRow(select(activity, 6), "Front camera 2"), "Front camera 2");
    }

    @Test
    public void batteryTabShowsTheBroadcastAndUpdatesEverySecond() throws Exception {
        MainActivity activity = launch();
        Fragment page = select(activity, 7);
        List<String> rows = rows(page);
        // 29.5 °C is 29.5 × 9 / 5 + 32 = 85.1 °F.
        for (String row : new String[] {"Level: 80 %", "Temperature: 29.5 °C (85.1 °F)", "Status: Charging",
                "Power source: USB", "Health: Good", "Technology: Li-ion", "Voltage: 4100 mV",
                "Charge counter: 2500 mAh", "Discharge rate: 350 mAh"}) {
            assertRow(rows, row);
        }
        // A new reading (45 of a 50 scale, unplugged) and a charging current: the page follows.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // The current is set in microamperes; 1200000 shows as 1200, and with this positive value
        // the row is labelled Charge rate rather than Discharge rate.
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1200000);
        // The wait is on the new charge row. The other rows are then checked in the same snapshot,
        // so they must have been updated by the same refresh.
        rows = awaitRow(page, "Charge rate: 1200 mAh");
        assertRow(rows, "Charge rate: 1200 mAh");
        // A level of 45 on a scale of 50 gives 45 × 100 / 50 = 90 %.
        assertRow(rows, "Level: 90 %");
        assertRow(rows, "Status: Discharging");
        // A plugged value of 0 means no external source, shown as Battery.
        assertRow(rows, "Power source: Battery");
    }

    @Test
    public void networkTabShowsWifiAndCellularAndRefreshesOnNetworkChange() throws Exception {
        // The operator name must be set before launch, because the network page reads it when
        // first built.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("HostTel");
        // Granting phone state up front keeps the network page from asking for it, which the
        // permission test below relies on when it launches without it.
        MainActivity activity = launch(Manifest.permission.READ_PHONE_STATE);
        Fragment page = select(activity, 8);
        List<String> rows = rows(page);
        assertRow(rows, "Wi-Fi status: Connected");
        assertRow(rows, "SSID: HostWifi");
        assertRow(rows, "Link speed: 144 Mbps");
        assertRow(rows, "Frequency: Channel " + (2437 - 2407) / 5 + ", 2437 MHz"); // 2.4 GHz channels: 2407 + 5n
        assertRow(rows, "Cellular");
        assertRow(rows, "Operator name: HostTel");

        // The phone joins another Wi-Fi; the connectivity broadcast reloads the page.
        android.net.wifi.WifiInfo other = ShadowWifiInfo.newInstance();
        // This Wi-Fi info is complete enough to read as connected: SSID, BSSID and a COMPLETED
        // supplicant state.
        shadowOf(other).setSSID("OtherWifi");
        shadowOf(other).setBSSID("02:00:00:00:00:02");
        shadowOf(other).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(other);
        // The page learns of the change only through this broadcast; setting the connection info
        // alone is not awaited.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        assertRow(awaitRow(page, "SSID: OtherWifi"), "SSID: OtherWifi");
    }

    @Test
    public void sensorsTabShowsLiveValues() throws Exception {
        MainActivity activity = launch();
        Fragment page = select(activity, 9);
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        // Position 1 is the accelerometer row. Before any sensor event it shows the name with no
        // readings, which the next line checks.
        String before = shownRow(list, 1);
        assertTrue(before, before.startsWith("Accelerometer") && !before.contains("X ="));
        Host.moveSensors();
        // Up to 3000 ms for the values from Host.moveSensors to reach the row.
        waitFor(() -> shownRow(list, 1).contains("X ="), 3000);
        // The whole row is compared, so any change in number format or units breaks this check.
        assertEquals("Accelerometer: X = 0.1 m/s², Y = 9.8 m/s², Z = 0.3 m/s²", shownRow(list, 1));
    }

    @Test
    public void developerTabRowsToggleAndReloadOnAdbChange() throws Exception {
        MainActivity activity = launch();
        Fragment page = select(activity, 10);
        // Picked at once: the Device page's ad arrives a second later and is taken in quietly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> rows = rows(page);
        // Expected from the runtime's own SDK_INT, so this holds on whatever SDK level Robolectric
        // runs.
        assertRow(rows, "API level: " + Build.VERSION.SDK_INT);
        assertRow(rows, "System files");
        assertRow(rows, "Kernel version: /proc/version");
        assertRow(rows, "CPU info: /proc/cpuinfo");
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        // The row is found by its text, so later lookups follow the row wherever it sits in the
        // list.
        int usb = rows.indexOf("USB debugging");
        assertFalse(toggle(list, usb).isChecked());

        // The USB debugging row opens the developer settings.
        holder(list, usb).itemView.performClick();
        // A plain start, not one for a result, so it is read with getNextStartedActivity.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // USB debugging is switched on elsewhere: the ADB monitor reloads the page.
        switchAdb(1);
        // The setting observer reloads the page asynchronously; waitFor runs the looper until the
        // toggle follows.
        waitFor(() -> toggle(list, usb).isChecked());
        assertTrue(toggle(list, usb).isChecked());

        // Switched off while another tab is shown: the developer page is reloaded all the same.
        select(activity, 0);
        // Switched off while page 0 is shown. The observer must still reload the developer page
        // even though it is not visible.
        switchAdb(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again through the page that select returns, instead of reusing the
        // earlier reference.
        RecyclerView shown = select(activity, 10).getView().findViewById(android.R.id.list);
        waitFor(() -> !toggle(shown, usb).isChecked());
        assertFalse(toggle(shown, usb).isChecked());
    }

    @Test
    public void systemFileViewerShowsTheFileAndSendsIt() throws Exception {
        MainActivity activity = launch();
        Fragment page = select(activity, 10);
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        // Clicking the row needs a laid-out holder, which holder provides, so the click knows its
        // adapter position.
        holder(list, rows(page).indexOf("Kernel version: /proc/version")).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceInfoViewer.class.getName(), started.getComponent().getClassName());
        // The file is named by the integer extra ksf, not by a path; the viewer turns it into the
        // title and path checked below.
        assertEquals(211, started.getIntExtra("ksf", -1));

        // Built from the very intent the click produced, so the extra round-trips as the app sends
        // it.
        DeviceInfoViewer viewer = Robolectric.buildActivity(DeviceInfoViewer.class, started).setup().get();
        // The host's own /proc/version is read, so this test needs a host that has that file; the
        // text must match exactly.
        String file = new String(Files.readAllBytes(Paths.get("/proc/version")), StandardCharsets.UTF_8);
        assertEquals("Kernel version", text(viewer, R.id.title));
        assertEquals("/proc/version", text(viewer, R.id.path));
        assertEquals(file, text(viewer, R.id.content));
        // The content view sits directly inside ScrollViewExtended.
        assertTrue(viewer.findViewById(R.id.content).getParent() instanceof ScrollViewExtended);

        // viewerMenu opens the overflow dialog from the more button and clicks the item in it.
        viewerMenu(viewer, R.id.menu_send);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Kernel version", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(file, send.getStringExtra(Intent.EXTRA_TEXT));

        viewerMenu(viewer, R.id.menu_help);
        Intent help = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Only the scheme of the help link is checked.
        assertEquals("https", help.getData().getScheme());

        viewer.findViewById(android.R.id.closeButton).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void relatedResourcesTabShowsHeaderAndNativeAd() throws Exception {
        MainActivity activity = launch();
        // Index 11 is the related resources page.
        Fragment page = select(activity, 11);
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        // The ad row arrives about a second after loading starts, so the test waits for the header
        // plus one ad.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = rows(page);
        assertEquals(2, rows.size());
        assertEquals("Related resources", rows.get(0));
        // The ad row uses view type 100, unlike the header.
        assertEquals(100, list.getAdapter().getItemViewType(1));
        // The ads loader titles each ad "Ad unit " plus its unit id, so the row shows the id the
        // app configured.
        assertTrue(rows.get(1), rows.get(1).contains("YOUR_NATIVE_AD_UNIT_ID"));
    }

    // ---- rules and error paths ----

    @Test
    public void batteryFormatterBandsAndTexts() {
        int red = Color.rgb(0xF4, 0x43, 0x36), orange = Color.rgb(0xFF, 0x98, 0x00);
        int amber = Color.rgb(0xFF, 0xC1, 0x07), green = Color.rgb(0x4C, 0xAF, 0x50);
        // Each pair is a level and its colour, at both edges of every band: 0–15 red, 16–30
        // orange, 31–50 amber, 51 and up green, including 120, beyond full.
        int[][] bands = {{0, red}, {15, red}, {16, orange}, {30, orange}, {31, amber}, {50, amber}, {51, green}, {120, green}};
        for (int[] band : bands) {
            assertEquals("level " + band[0], band[1], BatteryFormatter.getLevelColor(band[0]));
        }
        assertEquals("Full", BatteryFormatter.formatStatus(BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("Not charging", BatteryFormatter.formatStatus(BatteryManager.BATTERY_STATUS_NOT_CHARGING));
        assertEquals("Unknown", BatteryFormatter.formatStatus(BatteryManager.BATTERY_STATUS_UNKNOWN));
        assertEquals("AC", BatteryFormatter.formatPowerSource(BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Wireless", BatteryFormatter.formatPowerSource(BatteryManager.BATTERY_PLUGGED_WIRELESS));
        assertEquals("Dock", BatteryFormatter.formatPowerSource(BatteryManager.BATTERY_PLUGGED_DOCK));
        // A value matching no plug type falls back to Unknown.
        assertEquals("Unknown", BatteryFormatter.formatPowerSource(-1));
        assertEquals("Overheat", BatteryFormatter.formatHealth(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("Cold", BatteryFormatter.formatHealth(BatteryManager.BATTERY_HEALTH_COLD));
        assertEquals("Dead", BatteryFormatter.formatHealth(BatteryManager.BATTERY_HEALTH_DEAD));
        assertEquals("Over voltage", BatteryFormatter.formatHealth(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE));
        assertEquals("Failure", BatteryFormatter.formatHealth(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
        assertEquals("Unknown", BatteryFormatter.formatHealth(BatteryManager.BATTERY_HEALTH_UNKNOWN));
        // Temperature comes in tenths of a degree: -50 is -5.0 °C, and -5 × 9 / 5 + 32 = 23.0 °F.
        assertEquals("-5.0 °C (23.0 °F)", BatteryFormatter.formatTemperature(app, -50));
    }

    @Test
    public void cameraPermissionGrantedDeniedAndDeniedForGood() throws Exception {
        // No camera permission at launch, so the page starts with its retry button and empty text.
        MainActivity activity = launch();
        Fragment page = select(activity, 6);
        View retry = page.getView().findViewById(R.id.try_again);
        TextView empty = page.getView().findViewById(android.R.id.empty);
        ShadowActivity shadow = shadowOf(activity);
        // Rationale true means the system may still show the request, so retry asks again instead
        // of going to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        // Asked again and granted: the rows stay, the retry button goes.
        retry.performClick();
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The grant is made in the shadow before the answer, so checks after the result see it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, retry.getVisibility());
        assertRow(rows(page), "Back camera 1");

        // Asked again and denied: the retry button comes back with the rationale.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        retry.performClick();
        // Denied while the rationale still applies, so the page shows the rationale text in its
        // empty view.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(activity.getString(R.string.permission_camera_rationale), empty.getText().toString());

        // Denied for good: the retry button opens this app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // With rationale false the request cannot be shown again, so retry goes to this app's
        // settings instead.
        retry.performClick();
        // Started for a result, so the page can act when the user returns.
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void phoneStatePermissionDeniedDeniedForGoodAndGranted() throws Exception {
        // An LTE phone whose network type is readable only with the phone-state permission.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(phone).setReadPhoneStatePermission(false);
        PackageManager pm = app.getPackageManager();
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Selecting the network tab asks for the phone state; denied while it may be asked again: a toast.
        Fragment page = select(activity, 8);
        // Before any answer the type cannot be read and shows as "<Unknown>".
        assertRow(rows(page), "Network type: <Unknown>");
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Only the low 16 bits are compared, so any bits the fragment machinery adds above them do
        // not matter.
        assertEquals(1001, request.requestCode & 0xffff);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // Denied with the rationale still allowed: only a toast, no dialog.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.read_phone_state_permission_denied_access), ShadowToast.getTextOfLatestToast());

        // Asked again and denied for good: the dialog's settings button opens the app's settings (request 1000).
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        // Moving away and back to the network page asks for the permission again.
        select(activity, 7);
        select(activity, 8);
        answer(activity, PackageManager.PERMISSION_DENIED);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialog.class.getName());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click handler posts its work; idling runs it so the settings activity is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(1000, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // Back from the settings still denied: not asked again.
        request = shadow.getLastRequestedPermission();
        // Returning from settings with the permission still denied.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Same object means no new permission request was made after returning.
        assertTrue(request == shadow.getLastRequestedPermission());

        // Asked again and granted: the network rows are built again, now with the network type.
        select(activity, 7);
        select(activity, 8);
        // The permission is granted both to the app and to the telephony shadow, so the system
        // grant and the readable network type agree.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(phone).setReadPhoneStatePermission(true);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertRow(awaitRow(page, "Network type: LTE"), "Network type: LTE");
    }

    @Test
    public void viewerFinishesOnUnknownOrMissingKeyAndShowsNoneForUnreadableFile() {
        // 999 matches no known file and the next intent has no ksf at all; both end in finish.
        Intent unknown = new Intent(app, DeviceInfoViewer.class).putExtra("ksf", 999);
        assertTrue(Robolectric.buildActivity(DeviceInfoViewer.class, unknown).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DeviceInfoViewer.class, new Intent(app, DeviceInfoViewer.class))
                .setup().get().isFinishing());
        // /system/etc/gps.conf (an Android path) is missing on the host: the content reads "None".
        Intent gps = new Intent(app, DeviceInfoViewer.class).putExtra("ksf", 207);
        DeviceInfoViewer viewer = Robolectric.buildActivity(DeviceInfoViewer.class, gps).setup().get();
        // A known id for an unreadable file does not finish; it shows the path with "None" as
        // content.
        assertFalse(viewer.isFinishing());
        assertEquals("/system/etc/gps.conf", text(viewer, R.id.path));
        assertEquals("None", text(viewer, R.id.content));
    }

    // ---- helpers ----

    private static MainActivity launch(String... granted) throws Exception {
        // Host is prepared and its server started before any grant and before launch, so the
        // activity starts against them.
        Host.setUp();
        Host.startServer();
        if (granted.length > 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        }
        // AppLauncher.launch starts MainActivity after the grants, so the pages see them from
        // their first load.
        return AppLauncher.launch();
    }

    /** Switches USB debugging as the system settings do, telling the setting's observers. */
    private void switchAdb(int enabled) {
        // The value is written before the change is announced, so observers reading it on
        // notification see the new value.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, enabled);
        app.getContentResolver().notifyChange(Settings.Global.getUriFor(Settings.Global.ADB_ENABLED), null);
    }

    /** Answers the activity's pending permission request as the system's permission screen does. */
    private static void answer(Activity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked;
        do {
            // Skips other activities started for a result until the permission request. If none is
            // pending, the queue runs out and the loop throws.
            asked = shadow.getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction()));
        // The result echoes the requested names with one result code, so a request is expected to
        // ask for exactly one permission.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        // Runs the main looper so the activity's permission callback and its effects happen before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls the page (running the main looper) until it has the row, for up to five seconds. */
    private static List<String> awaitRow(Fragment page, String row) throws InterruptedException {
        // waitFor's default limit applies here, unlike the 3000 ms given in the sensors test.
        waitFor(() -> rows(page).contains(row));
        return rows(page);
    }

    private static void assertRow(List<String> rows, String row) {
        assertTrue(row + " in " + rows, rows.contains(row));
    }

    /** The holder the list itself shows at the position (laid out, so clicks know their position). */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling first puts the position within the laid-out window, so a holder exists for it.
        list.scrollToPosition(position);
        // An exact 480 × 800 size makes the list lay out its children even though it is not
        // attached to a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Null if the position still falls outside what was laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String shownRow(RecyclerView list, int position) {
        // Reads the text from the holder that is actually laid out, not from the adapter's data.
        return rowText(holder(list, position).itemView);
    }

    private static CheckBox toggle(RecyclerView list, int position) {
        // Looked up through AppLauncher.bound, not holder.
        return bound(list, position).findViewById(android.R.id.toggle);
    }

    private static String text(Activity activity, int id) {
        // Assumes the id belongs to a TextView; any other view type throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void viewerMenu(DeviceInfoViewer viewer, int item) {
        // The more button opens a dialog, and the latest dialog is where the item is looked up.
        viewer.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }
}

/*
 * Drives MainActivity through launch(), clicks its views, and reads the Intent each click starts
 * from the shadow activity. Rating and device-check state is read from the default
 * SharedPreferences, which carry the launch counter, "rating" and "validated_v1" from one launch
 * to the next within a test. ValidationServer.lastBody is static and is cleared before each launch
 * that a test checks. The device check is polled with waitFor up to a timeout rather than checked
 * once after idle. Each test calls Host.setUp before Host.startServer.
 */
package org.welbetra.app;

import static org.welbetra.app.AppLauncher.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.welbetra.app.core.validation.ValidationUtils;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.stubs.ValidationServer;

/**
 * The overflow menu, website button, rating dialog and device check through MainActivity, then
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    /**
     * Robolectric's application context, through which prefs() and the connectivity service are
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.startServer();
    }

    // ---- overflow menu

    @Test
    public void overflowMenuOpensMoreAppsReportAndShare() {
        // "phone x1" does not start with "acme", so getDeviceName joins the two as "acme Phone X1"
        // and upper-cases the first letter, giving the "Acme Phone X1" expected in the subject
        // below.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Phone X1");
        MainActivity activity = launch();

        Intent more = clickMenuItem(activity, R.id.menu_more_apps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The recorded intent is the market: one, so the web fallback in openStore is not reached
        // here; the publisher's space appears as '+'.
        assertEquals("market://search?q=pub:Example+Studio", more.getDataString());

        Intent chooser = clickMenuItem(activity, R.id.menu_send);
        // sendReport wraps the mail draft in a chooser, so the draft itself is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.report_title, "Acme Phone X1"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each report line is the label, " :   " with three spaces, then the value; the OS line
        // comes first.
        assertTrue(body, body.startsWith(activity.getString(R.string.device_info_os) + " :   Android " + Build.VERSION.RELEASE + " ("));
        assertTrue(body, body.contains(activity.getString(R.string.device_info_manufacturer) + " :   acme\n"));
        assertTrue(body, body.contains(activity.getString(R.string.device_info_model) + " :   Phone X1\n"));
        assertTrue(body, body.contains(activity.getString(R.string.device_info_device) + " :   " + Build.DEVICE + "\n"));
        assertTrue(body, body.contains(activity.getString(R.string.device_info_ram) + " :   "
                + Formatter.formatShortFileSize(app, Host.meminfo("MemTotal:")) + "\n"));
        // Total space rounded down to whole ShadowStatFs blocks, e.g. 10000 bytes with 4096-byte
        // blocks gives 2 blocks, 8192 bytes. The storage line ends with a blank line.
        long disk = new File("/").getTotalSpace() / ShadowStatFs.BLOCK_SIZE * ShadowStatFs.BLOCK_SIZE;
        assertTrue(body, body.contains(activity.getString(R.string.device_info_storage) + " :   "
                + Formatter.formatShortFileSize(app, disk) + "\n\n"));

        chooser = clickMenuItem(activity, R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_play_store), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- website button

    @Test
    public void websiteButtonOpensSite() {
        MainActivity activity = launch();
        // button2 is the website button in this layout.
        activity.findViewById(android.R.id.button2).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://deviceinfo.example/", site.getDataString());
    }

    // ---- rating dialog

    @Test
    public void ratingDialogFromSecondLaunchRateOpensStore() {
        // The first launch shows no dialog; only the second one asks.
        assertNull(ratingDialog(launch()));

        MainActivity second = launch();
        AlertDialog dialog = ratingDialog(second);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's dismissal and the store start run on the main looper, so they happen only
        // after idle.
        idle();
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The default of true makes a missing key fail this check, so only a stored false passes.
        assertFalse(prefs().getBoolean("rating", true));
        assertFalse(dialog.isShowing());
    }

    /** "Later" keeps asking on the next launch; "never" stops it for good. */
    @Test
    public void ratingLaterAsksAgainNeverStops() {
        launch();
        AlertDialog dialog = ratingDialog(launch());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // "Later" writes nothing, so the key stays absent and the next launch asks again.
        assertFalse(prefs().contains("rating"));
        assertFalse(dialog.isShowing());

        dialog = ratingDialog(launch());
        assertNotNull("asked again after later", dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("rating", true));

        assertNull("never asked after never", ratingDialog(launch()));
        // This test launches four times, so the launch counter reads 4.
        assertEquals(4, prefs().getInt("launch", 0));
    }

    // ---- device check

    @Test
    public void deviceCheckSendsRecordOnceAndSetsValidated() throws Exception {
        // A model unique to this test lets received() tell this launch's request from any other.
        ShadowBuild.setModel("ActionsTest Checked 18");
        ValidationServer.lastBody = null;
        launch();
        assertTrue("validated_v1 set", waitFor(() -> prefs().getBoolean("validated_v1", false), 10000));
        String body = ValidationServer.lastBody;
        assertNotNull(body);
        assertTrue(body, body.contains("\"manufacturer\":\"" + Build.MANUFACTURER + "\""));
        assertTrue(body, body.contains("\"model\":\"ActionsTest Checked 18\""));
        assertTrue(body, body.contains("\"device\":\"" + Build.DEVICE + "\""));
        // The trailing comma keeps a prefix from matching, e.g. "api":2 would otherwise match a
        // body holding "api":28.
        assertTrue(body, body.contains("\"api\":" + Build.VERSION.SDK_INT + ","));
        assertTrue(body, body.contains("\"ram\":" + Host.meminfo("MemTotal:") + ","));
        // The expected user agent is the http.agent property, or "Device Info Pro" when it is
        // unset.
        assertEquals(System.getProperty("http.agent", "Device Info Pro"), ValidationServer.lastUserAgent);

        // Already validated: the next launch sends nothing.
        ShadowBuild.setModel("ActionsTest Again 18");
        ValidationServer.lastBody = null;
        launch();
        assertNothingSent("ActionsTest Again 18");
    }

    // ---- rules the device check rests on

    /** A record the server answers with status 0 (empty manufacturer) leaves validated_v1 false, so the next launch sends again. */
    @Test
    public void rejectedRecordLeavesValidatedFalse() throws Exception {
        ShadowBuild.setManufacturer("");
        ShadowBuild.setModel("ActionsTest Rejected");
        ValidationServer.lastBody = null;
        launch();
        assertTrue("request received", waitFor(() -> received("ActionsTest Rejected"), 10000));
        // Polled for 1 s after the request arrived; the flag has to stay false for the whole wait.
        assertFalse(waitFor(() -> prefs().getBoolean("validated_v1", false), 1000));

        // A valid record this time; the send on this launch shows that the earlier rejection did
        // not block retries.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("ActionsTest Retried");
        launch();
        assertTrue("sent again", waitFor(() -> received("ActionsTest Retried"), 10000));
    }

    /** Only a connected active network requires the check; with none, a launch sends nothing. */
    @Test
    public void validationRequiredOnlyWhenConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default shadow network is connected, so the check is required.
        assertTrue(ValidationUtils.isValidationRequired(app));
        // A disconnected Wi-Fi network fails isConnected, and a null network fails the null test,
        // so both give false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(ValidationUtils.isValidationRequired(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ValidationUtils.isValidationRequired(app));

        ShadowBuild.setModel("ActionsTest Offline");
        ValidationServer.lastBody = null;
        launch();
        // Offline, the launch sends nothing and validated_v1 stays false.
        assertNothingSent("ActionsTest Offline");
        assertFalse(prefs().getBoolean("validated_v1", false));
    }

    /** The report title's device name: manufacturer dropped when the model repeats it, first letter upper-cased. */
    @Test
    public void deviceNameForReportTitle() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("google Pixel 7");
        // "google pixel 7" starts with "google", so the model alone is kept and its first letter
        // upper-cased to "Google Pixel 7".
        assertEquals("Google Pixel 7", DeviceUtils.getDeviceName(app));
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        // "sm-g991b" does not start with "samsung", so both are joined and the first letter
        // upper-cased.
        assertEquals("Samsung SM-G991B", DeviceUtils.getDeviceName(app));
    }

    // ---- helpers

    private static MainActivity launch() {
        MainActivity activity = AppLauncher.launch();
        // Runs the main looper's queued work, so dialogs and posted tasks exist before the caller
        // checks them.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Clicks "more", checks the popup shows, clicks the item and returns the Intent it started. */
    private static Intent clickMenuItem(MainActivity activity, int item) {
        activity.findViewById(R.id.more).performClick();
        idle();
        // The popup must be the most recent dialog, so the item is clicked in the right window.
        assertSame(activity.overflowMenu, ShadowDialog.getLatestDialog());
        assertTrue(activity.overflowMenu.isShowing());
        activity.overflowMenu.findViewById(item).performClick();
        idle();
        assertFalse(activity.overflowMenu.isShowing());
        // getNextStartedActivity takes the intent off the queue, so each click returns only its
        // own intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static AlertDialog ratingDialog(MainActivity activity) {
        // The rating dialog fragment is tagged with MainActivity's class name; without that
        // fragment there is no dialog, and null is returned.
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(MainActivity.class.getName());
        return f == null ? null : (AlertDialog) f.getDialog();
    }

    /** Waits 2 s and checks no request carrying this launch's model reached the server. */
    private static void assertNothingSent(String model) throws InterruptedException {
        // waitFor returning false here means no body with this model arrived within 2 s.
        assertFalse("sent: " + ValidationServer.lastBody,
                waitFor(() -> received(model), 2000));
    }

    private static boolean received(String model) {
        String body = ValidationServer.lastBody;
        // The model is matched with its closing quote, so "ActionsTest Again 18" does not match a
        // body holding "ActionsTest Again 180".
        return body != null && body.contains("\"model\":\"" + model + "\"");
    }
}

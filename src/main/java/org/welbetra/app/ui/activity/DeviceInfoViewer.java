/*
 * Shows one piece of device information, made of a title, a path and text read through SystemInfo,
 * in a window sized from the screen metrics. onCreate reads the int extra "ksf" from the launching
 * intent and hands it to showInfo, which fills three text views. An intent without that extra, or
 * a key with no matching case, finishes the activity. The top-right popup menu reads those views
 * back to share them as text, or opens a help page. The close button finishes the activity.
 */
package org.welbetra.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.welbetra.app.R;
import org.welbetra.app.collector.SystemInfo;
import org.welbetra.app.display.ScreenMetrics;
import org.welbetra.app.intent.IntentLauncher;
import org.welbetra.app.ui.widget.PopupMenu;

public class DeviceInfoViewer extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Created in onCreate; showInfo asks it for both the path and the content of the selected
     * entry.
     */
    SystemInfo infoCollector;
    /**
     * Supplies the screen size, orientation and named system dimension sizes that onCreate and
     * getNavigationBarWidth use to size the window.
     */
    ScreenMetrics screenMetrics;
    /**
     * Built only when the intent carries the key, so it stays null when onCreate finishes early;
     * onClick shows it when the more button is pressed.
     */
    PopupMenu menu;

    /**
     * Each case picks a title resource and asks infoCollector for the matching path and content.
     * The views are filled only after the switch, so an unknown key, such as the -1 default passed
     * from onCreate, finishes the activity and returns before any view is touched.
     */
    private void showInfo(int keyId) {
        String title;
        String path;
        String content;

        switch (keyId) {
            case 211:
                title = getString(R.string.device_info_developer_kernel_version);
                path = infoCollector.getVersionPath();
                content = infoCollector.readVersion();
                break;
            case 201:
                title = getString(R.string.device_info_developer_build_prop);
                path = infoCollector.getBuildPropPath();
                content = infoCollector.readBuildProp();
                break;
            case 199:
                title = getString(R.string.device_info_developer_anr_traces);
                path = infoCollector.getAnrTracesPath();
                content = infoCollector.readAnrTraces();
                break;
            case 200:
                title = getString(R.string.device_info_developer_buddy_info);
                path = infoCollector.getBuddyinfoPath();
                content = infoCollector.readBuddyinfo();
                break;
            case 203:
                title = getString(R.string.device_info_developer_cmdline);
                path = infoCollector.getCmdlinePath();
                content = infoCollector.readCmdline();
                break;
            case 204:
                title = getString(R.string.device_info_developer_cpu_info);
                path = infoCollector.getCpuinfoPath();
                content = infoCollector.readCpuinfo();
                break;
            case 205:
                title = getString(R.string.device_info_developer_default_prop);
                path = infoCollector.getDefaultPropPath();
                content = infoCollector.readDefaultProp();
                break;
            case 202:
                title = getString(R.string.device_info_developer_character_devices);
                path = infoCollector.getDevicesPath();
                content = infoCollector.readDevices();
                break;
            case 206:
                title = getString(R.string.device_info_developer_file_systems);
                path = infoCollector.getFilesystemsPath();
                content = infoCollector.readFilesystems();
                break;
            case 207:
                title = getString(R.string.device_info_developer_gps_config);
                path = infoCollector.getGpsConfPath();
                content = infoCollector.readGpsConf();
                break;
            case 208:
                title = getString(R.string.device_info_developer_hosts);
                path = infoCollector.getHostsPath();
                content = infoCollector.readHosts();
                break;
            case 210:
                title = getString(R.string.device_info_developer_input_devices);
                path = infoCollector.getInputDevicesPath();
                content = infoCollector.readInputDevices();
                break;
            case 209:
                title = getString(R.string.device_info_developer_interrupts);
                path = infoCollector.getInterruptsPath();
                content = infoCollector.readInterrupts();
                break;
            case 212:
                title = getString(R.string.device_info_developer_load_average);
                path = infoCollector.getLoadavgPath();
                content = infoCollector.readLoadavg();
                break;
            case 213:
                title = getString(R.string.device_info_developer_file_locks);
                path = infoCollector.getLocksPath();
                content = infoCollector.readLocks();
                break;
            case 214:
                title = getString(R.string.device_info_developer_mem_info);
                path = infoCollector.getMeminfoPath();
                content = infoCollector.readMeminfo();
                break;
            case 215:
                title = getString(R.string.device_info_developer_misc_drives);
                path = infoCollector.getMiscPath();
                content = infoCollector.readMisc();
                break;
            case 216:
                title = getString(R.string.device_info_developer_partitions);
                path = infoCollector.getPartitionsPath();
                content = infoCollector.readPartitions();
                break;
            case 217:
                title = getString(R.string.device_info_developer_pci_devices);
                path = infoCollector.getPciDevicesPath();
                content = infoCollector.readPciDevices();
                break;
            case 218:
                title = getString(R.string.device_info_developer_statistics);
                path = infoCollector.getStatPath();
                content = infoCollector.readStat();
                break;
            default:
                finish();
                return;
        }

        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.path)).setText(path);
        // Null or empty content is replaced with the R.string.none text, so the content view is
        // never left blank.
        if (TextUtils.isEmpty(content)) content = getString(R.string.none);
        ((TextView) findViewById(R.id.content)).setText(content);
    }

    /**
     * The navigation bar counts against the width only in landscape; in portrait this returns 0,
     * and onCreate subtracts the bar's height instead.
     */
    private int getNavigationBarWidth(boolean landscape) {
        int width = 0;
        if (landscape) {
            width = screenMetrics.getDimenPixelSize("navigation_bar_width");
        }
        return width;
    }

    /**
     * Reads back the title and content that showInfo placed in the views, substitutes "<Null>" for
     * either when empty, and passes both to IntentLauncher.sendText; the help item opens a fixed
     * page through IntentLauncher.openUrl.
     */
    @Override
    public void onMenuItemClick(int id) {
        switch (id) {
            case R.id.menu_send:
                CharSequence content = ((TextView) findViewById(R.id.content)).getText();
                if (TextUtils.isEmpty(content)) content = "<Null>";
                CharSequence title = ((TextView) findViewById(R.id.title)).getText();
                if (TextUtils.isEmpty(title)) title = "<Null>";
                IntentLauncher.sendText(this, title.toString(), content.toString());
                break;
            case R.id.menu_help:
                IntentLauncher.openUrl(this, "https://help.example/");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the two views registered in onCreate: the close button ends the activity and the
        // more button shows the popup menu.
        switch (view.getId()) {
            case android.R.id.closeButton:
                finish();
                break;
            case R.id.more:
                menu.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info_viewer);

        infoCollector = new SystemInfo(this);
        screenMetrics = new ScreenMetrics(this);

        // The navigation bar height is looked up under a different dimension name in landscape
        // than in portrait.
        int navBarHeight = screenMetrics.getDimenPixelSize(screenMetrics.isLandscape() ?
                "navigation_bar_height_landscape" : "navigation_bar_height");
        int statusBarHeight = screenMetrics.getDimenPixelSize("status_bar_height");

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int paddingAll = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        // For example, in landscape with a 2000-pixel screen width, a 96-pixel navigation bar
        // width and 32 pixels of padding, the width is 2000 - 96 - 32 = 1872; in portrait the bar
        // term is 0.
        params.width = screenMetrics.getWidth() - getNavigationBarWidth(screenMetrics.isLandscape()) - paddingAll;
        // Height removes the navigation bar height, the status bar height and the same padding,
        // e.g. 1080 - 48 - 63 - 32 = 937.
        params.height = screenMetrics.getHeight() - navBarHeight - statusBarHeight - paddingAll;

        findViewById(R.id.more).setOnClickListener(this);
        findViewById(android.R.id.closeButton).setOnClickListener(this);

        Intent intent = getIntent();
        // Without this extra the activity finishes at once and no menu is built.
        if (intent.hasExtra("ksf")) {
            showInfo(intent.getIntExtra("ksf", -1));
            // The menu is anchored top-right, uses the dialog animation and wires its clicks to
            // the ids in R.array.menu_device_info_viewer_ids. Its offset is 10 in each direction;
            // the constructor takes offsetY before offsetX.
            menu = new PopupMenu(this, Gravity.TOP | Gravity.RIGHT, android.R.style.Animation_Dialog,
                    R.layout.device_info_viewer_menu, R.array.menu_device_info_viewer_ids, 10, 10);
            menu.setOnMenuItemClickListener(this);
        } else {
            finish();
            return;
        }
    }
}

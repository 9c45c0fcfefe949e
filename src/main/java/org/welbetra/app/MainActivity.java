/*
 * Main screen of a device-information app. It builds twelve tabs in a ViewPager with a tab bar and
 * an overflow menu, then refreshes particular tab fragments when a page is selected, when ADB
 * state changes, or when a phone-state permission result returns. onCreate runs setContentView,
 * setupViews, initServices and initStartup in that order. A GLSurfaceView is attached so its
 * renderer can copy the GL vendor, renderer and extension strings into the shared DeviceInfo, and
 * then the view is removed from the layout. The current page index survives recreation through the
 * saved-state bundle.
 */
package org.welbetra.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.welbetra.app.collect.DeviceInfoCollector;
import org.welbetra.app.battery.BatteryInfo;
import org.welbetra.app.collector.AdbStateMonitor;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.intent.DeviceInfoReport;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.intent.IntentLauncher;
import org.welbetra.app.intent.LaunchCounter;
import org.welbetra.app.system.DeviceValidator;
import org.welbetra.app.core.validation.ValidationUtils;
import org.welbetra.app.model.TabItem;
import org.welbetra.app.prefs.Prefs;
import org.welbetra.app.adapter.TabPagerAdapter;
import org.welbetra.app.devicepages.CameraInfoFragment;
import org.welbetra.app.devicepages.NetworkInfoFragment;
import org.welbetra.app.devicepages.UsbInfoFragment;
import org.welbetra.app.ui.dialog.RatingDialog;
import org.welbetra.app.display.DisplayUtils;
import org.welbetra.app.ui.widget.PopupMenu;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, AdbStateMonitor.AdbStateListener {

    RelativeLayout rootLayout;
    ViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    List<TabItem> tabItems;
    PopupMenu overflowMenu;
    AdbStateMonitor adbStateMonitor;
    /**
     * Created with the activity and handed to glView in setupViews.
     */
    GlRenderer glRenderer = new GlRenderer();
    /**
     * Stays null until setupViews runs, which is why onPause and onResume check it.
     */
    GLSurfaceView glView = null;

    static {
        // Loads the native library once, when the class is first initialized and before any
        // instance exists. If the library is missing, class loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onMenuItemClick(int id) {
        // Receives ids from overflowMenu, whose items come from R.array.menu_main_ids. Ids not
        // listed here are ignored.
        switch (id) {
            case R.id.menu_more_apps:
                IntentLauncher.openMoreApps(this, "Example+Studio");
                break;
            case R.id.menu_send:
                // The report title embeds the device name, and the body is the text built by
                // DeviceInfoReport.
                IntentLauncher.sendReport(this,
                        getString(R.string.report_title, DeviceUtils.getDeviceName(this)),
                        DeviceInfoReport.buildDeviceReport(this));
                break;
            case R.id.menu_share:
                IntentLauncher.shareApp(this, getString(R.string.share_play_store));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the Mobile Ads SDK. The completion callback is empty, so nothing here waits on or
     * checks the initialization status.
     */
    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 6 and 8 are the camera and network tabs
        if (position == 6) {
            // Looks up the fragment for the current item and casts it to the type that belongs at
            // that index. A null result, meaning the fragment is not available, skips the call.
            CameraInfoFragment f = (CameraInfoFragment) DisplayUtils.findFragment(getSupportFragmentManager(), viewPager, pagerAdapter,
                    viewPager.getCurrentItem());
            if (f != null) {
                f.reload();
            }
            return;
        }

        if (position == 8) {
            NetworkInfoFragment f = (NetworkInfoFragment) DisplayUtils.findFragment(getSupportFragmentManager(), viewPager, pagerAdapter,
                    viewPager.getCurrentItem());
            if (f != null) {
                f.requestPhoneStatePermission();
            }
        }
    }

    @Override
    public void onAdbStateChanged() {
        // Called by the ADB monitor, which only observes between onResume and onPause. Page 10 is
        // the developer tab, whichever tab is shown.
        UsbInfoFragment f = (UsbInfoFragment) DisplayUtils.findFragment(getSupportFragmentManager(), viewPager, pagerAdapter, 10);
        // If the pager has not created page 10, the lookup gives null and nothing is reloaded.
        if (f != null) {
            f.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when all three hold: the request code is 1000, DeviceUtils reports that the
        // phone-state permission is needed, and READ_PHONE_STATE is now granted. The current
        // page's fragment is then asked again.
        if ((requestCode == 1000) && DeviceUtils.needsPhoneStatePermission()
                && (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            NetworkInfoFragment f = (NetworkInfoFragment) DisplayUtils.findFragment(getSupportFragmentManager(), viewPager, pagerAdapter,
                    viewPager.getCurrentItem());
            if (f != null) {
                f.requestPhoneStatePermission();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The more button opens the overflow menu, and button2 opens a web page through
        // IntentLauncher.
        switch (v.getId()) {
            case R.id.more:
                overflowMenu.show();
                break;
            case android.R.id.button2:
                IntentLauncher.openUrl(this, "https://deviceinfo.example/");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must follow setContentView so findViewById finds the layout's views;
        // initServices creates adbStateMonitor, which onResume and onPause use.
        setContentView(R.layout.activity_main);
        setupViews();
        initServices();
        initStartup();
   }

    @Override
    public void onPause() {
        // Pairs with startObserving in onResume. The GL view is paused as well, and both steps run
        // before super.onPause.
        adbStateMonitor.stopObserving();
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the page stored under "position" by onSaveInstanceState. viewPager already
        // exists here because onCreate runs before state is restored.
        viewPager.setCurrentItem(savedInstanceState.getInt("position"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
        // The activity itself is the callback target, which matches the listener that initServices
        // registers.
        adbStateMonitor.startObserving(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onRestoreInstanceState.
        outState.putInt("position", viewPager.getCurrentItem());
    }

    /**
     * Only onSurfaceCreated does any work; the draw and resize callbacks are empty.
     */
    public class GlRenderer implements GLSurfaceView.Renderer {
        @Override
        public void onDrawFrame(GL10 gl) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the GL thread. It writes the vendor, renderer and extensions strings into
            // the device, manufacturer and model fields of the DeviceInfo held by
            // DeviceInfoHolder.
            DeviceInfo info = DeviceInfoHolder.deviceInfo.getValue();
            info.device = gl.glGetString(GL10.GL_VENDOR);
            info.manufacturer = gl.glGetString(GL10.GL_RENDERER);
            info.model = gl.glGetString(GL10.GL_EXTENSIONS);
            // The view removal is posted to the UI thread, because views may only be changed
            // there.
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Both null checks turn the removal into a no-op if the view is gone or
                    // already detached.
                    if (MainActivity.this.glView != null) {
                        ViewGroup parent = (ViewGroup) MainActivity.this.glView.getParent();
                        if (parent != null) {
                            parent.removeView(MainActivity.this.glView);
                        }
                    }
                }
            });
        }
    }

    private void initServices() {
        // BatteryInfo is created only when the device has a battery, and the value returned by
        // getCurrentNow is not kept here.
        if (DeviceUtils.hasBattery()) {
            BatteryInfo batteryInfo = new BatteryInfo(this);
            batteryInfo.getCurrentNow();
        }
        // The activity registers itself as the listener, so ADB changes arrive in
        // onAdbStateChanged.
        this.adbStateMonitor = new AdbStateMonitor();
        this.adbStateMonitor.setListener(this);
        DeviceInfoCollector.loadCoreInfo();
    }

    private void initStartup() {
        // Runs in order: rating dialog, then ad initialization, then validation.
        showRatingDialog();
        initAds();
        checkValidation();
    }

    private void checkValidation() {
        Context appContext = getApplicationContext();
        if (!ValidationUtils.isValidationRequired(appContext)) {
            return;
        }
        // The flag defaults to false, so until "validated_v1" is stored as true, every onCreate on
        // a device that needs validation sends it again.
        if (!Prefs.getBoolean(appContext, "validated_v1", false)) {
            DeviceValidator.sendValidation(appContext);
        }
    }

    private void showRatingDialog() {
        // The counter goes up on every onCreate, including recreation after rotation. For example,
        // count 1 on the first launch shows nothing, and count 2 shows the dialog while the
        // "rating" preference is true or unset.
        int count = LaunchCounter.incrementLaunchCount(this);
        if (count > 1) {
            if (Prefs.getBooleanDefaultTrue(this, "rating")) {
                RatingDialog rd = new RatingDialog();
                // Uses the framework fragment manager, not the support one the pager uses, and the
                // class name as the tag.
                rd.show(getFragmentManager(), MainActivity.class.getName());
            }
        }
    }

    private void setupPager() {
        // The adapter reads tabItems, so buildTabItems must run first, as setupViews arranges.
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), this.tabItems);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager must come first so the tabs exist. Each tab then gets the custom view
        // that the adapter creates for the same index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }
    }

    private void buildTabItems() {
        // List order fixes page indices: camera must stay at 6 and network at 8, because onPageSelected()
        // compares against those numbers.
        this.tabItems = new ArrayList<>();
        // The list holds twelve entries, indices 0 to 11. The developer entry at 10 matches the
        // index that onAdbStateChanged looks up.
        tabItems.add(new TabItem(R.drawable.ic_overview, R.string.device_info_overview));
        tabItems.add(new TabItem(R.drawable.ic_device, R.string.device_info_device));
        tabItems.add(new TabItem(R.drawable.ic_droid, R.string.device_info_system));
        tabItems.add(new TabItem(R.drawable.ic_cpu, R.string.device_info_cpu));
        tabItems.add(new TabItem(R.drawable.ic_storage, R.string.device_info_memory));
        tabItems.add(new TabItem(R.drawable.ic_display, R.string.device_info_display));
        tabItems.add(new TabItem(R.drawable.ic_camera, R.string.device_info_camera));
        tabItems.add(new TabItem(R.drawable.ic_battery, R.string.device_info_battery));
        tabItems.add(new TabItem(R.drawable.ic_network, R.string.device_info_network));
        tabItems.add(new TabItem(R.drawable.ic_sensor, R.string.device_info_sensor));
        tabItems.add(new TabItem(R.drawable.ic_developer, R.string.device_info_developer));
        tabItems.add(new TabItem(R.drawable.ic_related, R.string.related_resources));
    }

    private void setupViews() {
        Window w = this.getWindow();
        w.setFormat(PixelFormat.TRANSLUCENT);
        DisplayUtils.setStatusBarColor(MainActivity.this, R.color.device_info_dark);

        rootLayout = findViewById(R.id.root);

        findViewById(R.id.more).setOnClickListener(this);
        findViewById(android.R.id.button2).setOnClickListener(this);

        this.glView = new GLSurfaceView(this);
        // GLSurfaceView accepts setRenderer only once, and it must be called before the view's
        // onResume or onPause is used.
        this.glView.setRenderer(this.glRenderer);
        // The surface must be attached for its renderer to start.
        this.rootLayout.addView(this.glView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        buildTabItems();
        setupPager();

        // The menu is anchored at the top right with the dialog animation. Clicks on its items are
        // delivered to onMenuItemClick through the next line.
        this.overflowMenu = new PopupMenu(this, Gravity.TOP | Gravity.RIGHT, android.R.style.Animation_Dialog, R.layout.device_info_menu, R.array.menu_main_ids, 16, 16);
        this.overflowMenu.setOnMenuItemClickListener(this);
    }
}

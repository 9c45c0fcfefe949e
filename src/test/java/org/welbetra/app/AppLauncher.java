package org.welbetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host part (README): launches MainActivity under Robolectric as a phone
 * would, selects each tab, prints its rows and writes a screenshot per tab to target/screens.
 * Left out of the normal test run; its static helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Host.setUp();
        // The user allows the camera and phone-state permissions when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = launch();
        activity.glRenderer.onSurfaceCreated(Host.gl(), null);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < activity.tabItems.size(); i++) {
            String tab = activity.getString(activity.tabItems.get(i).titleRes);
            Fragment page = select(activity, i);
            Host.moveSensors();
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            System.out.println("=== " + tab);
            RecyclerView list = page.getView().findViewById(android.R.id.list);
            if (list != null) {
                rows(page).forEach(System.out::println);
            } else {
                printTexts(page.getView());
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String name = String.format("%02d-%s.png", i, tab.replaceAll("[^A-Za-z0-9]+", "_"));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Starts MainActivity as the launcher icon would. */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects the tab in the pager and waits for its rows. */
    static Fragment select(MainActivity activity, int position) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        settle(page);
        return page;
    }

    /**
     * Runs the main looper, its clock keeping pace, until the page shows rows (its background work
     * has answered), or five seconds pass.
     */
    static void settle(Fragment page) throws InterruptedException {
        if (waitFor(() -> page.getView() != null && (page.getView().findViewById(android.R.id.list) == null
                ? hasText(page.getView()) : count(page) > 0))) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for up to five seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 5000);
    }

    /** The same for up to the given time; true when the condition came to hold. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return true;
    }

    static int count(Fragment page) {
        return ((RecyclerView) page.getView().findViewById(android.R.id.list)).getAdapter().getItemCount();
    }

    /** Each row of the page's list, bound through its own adapter, as "title: summary". */
    static List<String> rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            rows.add(rowText(bound(list, p)));
        }
        return rows;
    }

    static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(View row) {
        TextView title = row.findViewById(android.R.id.title);
        TextView summary = row.findViewById(android.R.id.summary);
        if (title == null) {
            StringBuilder all = new StringBuilder();
            collect(row, all);
            return all.toString().trim();
        }
        return title.getText() + (summary != null ? ": " + summary.getText() : "");
    }

    static boolean hasText(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString().trim().length() > 0;
    }

    static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                collect(((ViewGroup) view).getChildAt(c), out);
            }
        }
    }

    /** Each label and value on a page without a list, under its view id. */
    static void printTexts(View view) {
        if (view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                printTexts(((ViewGroup) view).getChildAt(c));
            }
        }
    }
}

package org.welbetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host part (README): launches MainActivity under Robolectric as a phone
 * would, selects each tab, prints its rows and writes a screenshot per tab to target/screens.
 * Left out of the normal test run.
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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.glRenderer.onSurfaceCreated(Host.gl(), null);
        ViewPager pager = activity.findViewById(R.id.pager);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            String tab = activity.getString(activity.tabItems.get(i).titleRes);
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            settle(page);
            Host.moveSensors();
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== " + tab);
            print(page.getView());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            String name = String.format("%02d-%s.png", i, tab.replaceAll("[^A-Za-z0-9]+", "_"));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Runs the main looper until the page shows rows (its background work has answered), or five seconds pass. */
    static void settle(Fragment page) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(android.R.id.list);
            if (page.getView() != null && (list == null ? hasText(page.getView()) : list.getAdapter().getItemCount() > 0)) {
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
    }

    static boolean hasText(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString().trim().length() > 0;
    }

    /** Each list row as "title: summary" (bound through the page's own adapter), else each text on the page. */
    static void print(View view) {
        if (view == null) {
            return;
        }
        RecyclerView list = view.findViewById(android.R.id.list);
        if (list != null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(p));
                adapter.bindViewHolder(holder, p);
                System.out.println(rowText(holder.itemView));
            }
            return;
        }
        printTexts(view);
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

    static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                collect(((ViewGroup) view).getChildAt(c), out);
            }
        }
    }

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

/*
 * Displays the SensorInfoViewModel list and handles the row clicks and toggles that
 * MixedInfoAdapter reports through its listener. The positions passed to both callbacks index the
 * same items list that the observer refills. Each callback casts its row to InfoItem and reads
 * that row's iconRes.
 */
package org.welbetra.app.devicepages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.collector.SystemInfo;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.ui.activity.DeviceInfoViewer;
import org.welbetra.app.ui.widget.MyRecyclerView;
import org.welbetra.app.viewmodel.SensorInfoViewModel;
import org.welbetra.app.viewmodel.factory.SensorInfoViewModelFactory;

/**
 * Lists items from SensorInfoViewModel. A row click opens DeviceInfoViewer for that row, and the USB
 * toggle can lead to developer settings.
 */
public class UsbInfoFragment extends CallbackFragment implements MixedInfoAdapter.ItemClickListener {
    MyRecyclerView recyclerView;
    MixedInfoAdapter adapter;
    ArrayList<Object> items;
    TextView emptyText;

    public static UsbInfoFragment newInstance () {
        return new UsbInfoFragment();
    }

    public void reload () {
        SensorInfoViewModelFactory factory = new SensorInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        // A provider with the same owner returns the instance observed in onCreateView, so new
        // data reaches the list through that observer.
        provider.get(SensorInfoViewModel.class).loadSensorInfo(requireActivity().getApplication());
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick (View view, int position) {
        // The row's icon resource id travels as the extra named ksf. The row at that position must
        // be an InfoItem, or the cast fails.
        startActivity(new Intent(context, DeviceInfoViewer.class)
                .putExtra("ksf", ((InfoItem) items.get(position)).iconRes));
    }

    @Override
    public void onToggle (int position, boolean isChecked) {
        // isChecked is not read. Only a row with the USB icon, on a device where supportsUsbToggle
        // is false, opens developer settings; any other toggle does nothing here.
        if (((InfoItem) items.get(position)).iconRes == R.drawable.ic_usb && !DeviceUtils.supportsUsbToggle())
            SystemInfo.openDeveloperSettings(context);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        items = new ArrayList<>();
        adapter = new MixedInfoAdapter(context, items);
        // Registered before the view exists, so the first click or toggle already reaches this
        // fragment.
        adapter.setListener(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_enhanced_device_info, container, false);

        recyclerView = view.findViewById(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);

        emptyText = view.findViewById(android.R.id.empty);
        recyclerView.setEmptyView(emptyText);

        emptyText.setText(R.string.loading);

        SensorInfoViewModelFactory factory = new SensorInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        SensorInfoViewModel model = provider.get(SensorInfoViewModel.class);
        model.getSensorInfo().observe(getViewLifecycleOwner(), list -> {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty view reads loading until the first emission and no data afterwards.
            emptyText.setText(R.string.no_data);
        });
        return view;
    }
}

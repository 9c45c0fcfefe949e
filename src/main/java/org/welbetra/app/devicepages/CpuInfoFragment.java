/*
 * Shows a list from CameraInfoViewModel followed by one row per CPU core, whose summary is a live
 * clock reading. The list observer rebuilds items and records each core row's position in
 * coreIndexMap. The polled-strings observer, backed by the same CpuInfo, writes its i-th string
 * into the row for core i. Clock updates that arrive before the first list are dropped.
 */
package org.welbetra.app.devicepages;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.collector.CpuInfo;
import org.welbetra.app.ui.widget.MyRecyclerView;
import org.welbetra.app.viewmodel.CameraInfoViewModel;
import org.welbetra.app.viewmodel.PolledStringsViewModel;
import org.welbetra.app.viewmodel.factory.CameraInfoViewModelFactory;
import org.welbetra.app.viewmodel.factory.PolledStringsViewModelFactory;

public class CpuInfoFragment extends CallbackFragment {
    MyRecyclerView recyclerView;
    MixedInfoAdapter adapter;
    List<Object> items;
    TextView emptyText;
    CpuInfo cpuInfo;
    // core index -> position of that core's row in items
    SparseIntArray coreIndexMap;

    public static CpuInfoFragment newInstance () {
        return new CpuInfoFragment();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        // This instance is created before the view models because PolledStringsViewModelFactory is
        // given it.
        cpuInfo = new CpuInfo(context);
        coreIndexMap = new SparseIntArray();
        items = new ArrayList<>();
        adapter = new MixedInfoAdapter(context, items);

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

        PolledStringsViewModelFactory clockFactory = new PolledStringsViewModelFactory(requireActivity().getApplication(), cpuInfo);
        ViewModelProvider clockProvider = new ViewModelProvider(this, clockFactory);
        clockProvider.get(PolledStringsViewModel.class).getStrings().observe(getViewLifecycleOwner(), texts -> {
            // Updates are skipped until the list observer has filled items, since coreIndexMap is
            // empty before then.
            if (items != null && items.size() > 0) {
                // texts[i] belongs to core i, so texts must have no more entries than
                // getCoreCount. The cast holds because the mapped positions are the InfoItems
                // added by the list observer.
                for (int i = 0; i < texts.length; i++) {
                    ((InfoItem) items.get(coreIndexMap.get(i))).summary = getString(R.string.device_info_cpu_clock_formatter, texts[i]);
                }
                adapter.notifyDataSetChanged();
            }
        });

        CameraInfoViewModelFactory coreFactory = new CameraInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider coreProvider = new ViewModelProvider(this, coreFactory);
        coreProvider.get(CameraInfoViewModel.class).getCameraInfo().observe(getViewLifecycleOwner(), list -> {
            items.clear();
            items.addAll(list);
            int cpu_cores = cpuInfo.getCoreCount();

            // Core rows begin right after the model's rows. With 5 model rows and 4 cores they
            // take positions 5 to 8 and are titled with core numbers 1 to 4.
            int start_pos = items.size();
            for (int core = 0; core < cpu_cores; core++) { 
                // Each core row shows the sleeping text until a clock string arrives.
                items.add(new InfoItem(1
                        , getString(R.string.device_info_cpu_core_clock, core + 1)
                        , getString(R.string.sleeping)));
                // put overwrites any earlier entry for the same core, so each rebuild re-points
                // the map.
                coreIndexMap.put(core, start_pos + core);
            }
            adapter.notifyDataSetChanged();
            emptyText.setText(R.string.no_data);
        });
        return view;
    }
}

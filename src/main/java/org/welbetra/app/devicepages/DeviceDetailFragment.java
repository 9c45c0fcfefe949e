/*
 * Shows the list published by BatteryInfoViewModel and replaces every row on each emission; the
 * empty text reads loading until the first result and no data after it.
 */
package org.welbetra.app.devicepages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.welbetra.app.R;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.ui.widget.MyRecyclerView;
import org.welbetra.app.viewmodel.BatteryInfoViewModel;
import org.welbetra.app.viewmodel.factory.BatteryInfoViewModelFactory;

public class DeviceDetailFragment extends CallbackFragment {
    MyRecyclerView recyclerView;
    MixedInfoAdapter adapter;
    ArrayList<Object> items;
    TextView emptyText;

    public static DeviceDetailFragment newInstance () {
        return new DeviceDetailFragment();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        items = new ArrayList<>();
        // The adapter must exist before onCreateView attaches it to the recycler.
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

        // This text stays until the observer's first call changes it to no data.
        emptyText.setText(R.string.loading);

        BatteryInfoViewModelFactory factory = new BatteryInfoViewModelFactory(requireActivity().getApplication());
        // The model is scoped to this fragment, so it outlives view recreation and hands its
        // latest list to the new view's observer.
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        provider.get(BatteryInfoViewModel.class).getBatteryInfo().observe(getViewLifecycleOwner(), list -> {
            // Clearing and then adding keeps the same list object the adapter was built with.
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            emptyText.setText(R.string.no_data);
        });
        return view;
    }
}

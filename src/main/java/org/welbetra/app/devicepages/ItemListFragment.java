/*
 * Shows a list of apps: a ViewModel built by AppListViewModelFactory supplies the app list as
 * LiveData, and each emission replaces the contents of a list that backs a MixedInfoAdapter in a
 * recycler view. onCreate makes the list and the adapter before onCreateView attaches the adapter
 * and starts observing. The empty view reads loading until the first emission and no_data after
 * it.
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
import org.welbetra.app.viewmodel.factory.AppListViewModelFactory;
import org.welbetra.app.viewmodel.AppListViewModel;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.ui.widget.MyRecyclerView;

public class ItemListFragment extends CallbackFragment {

    /**
     * Backing list for the adapter; the observer clears and refills it, so it holds only the
     * latest emission.
     */
    ArrayList<Object> items;
    MixedInfoAdapter adapter;
    MyRecyclerView recyclerView;
    TextView emptyView;


    public static ItemListFragment newInstance() {
        return new ItemListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        items = new ArrayList<Object>();

        // Built over items, which the observer in onCreateView later changes before notifying this
        // adapter.
        adapter = new MixedInfoAdapter(context, items);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_enhanced_device_info, container,
                false);
        recyclerView = view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById( android.R.id.empty );
        recyclerView.setEmptyView( emptyView );
        emptyView.setText(R.string.loading);

        AppListViewModelFactory appViewModelFactory = new AppListViewModelFactory(requireActivity().getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, appViewModelFactory);
        // Observing with the view lifecycle owner ties the subscription to this view, so a
        // recreated view registers a fresh observer instead of adding to the old one.
        viewModelProvider.get(AppListViewModel.class)
                .getApps()
                .observe(getViewLifecycleOwner(), appList -> {
                    items.clear();
                    items.addAll(appList);
                    adapter.notifyDataSetChanged();
                    // Set after the first emission so an empty app list shows no_data instead of
                    // loading.
                    emptyView.setText(R.string.no_data);
                });

        return view;
    }
}

/*
 * Shows the list from NetworkInfoViewModel and appends a native ad section below it. onCreate
 * creates items and the adapter, onCreateView observes the model, and onActivityCreated starts the
 * ad request. MixedInfoAdapter gets InfoItem rows and the UnifiedNativeAd object in the same list.
 * The fragment holds at most one ad: a new ad destroys the previous one, and onDestroy destroys
 * the last.
 */
package org.welbetra.app.devicepages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.ui.widget.MyRecyclerView;
import org.welbetra.app.viewmodel.NetworkInfoViewModel;
import org.welbetra.app.viewmodel.factory.NetworkInfoViewModelFactory;

public class DeviceDeviceInfoFragment extends CallbackFragment {
    MyRecyclerView recyclerView;
    MixedInfoAdapter adapter;
    ArrayList<Object> items;
    TextView emptyText;
    AdLoader adLoader;
    UnifiedNativeAd nativeAd;

    public static DeviceDeviceInfoFragment newInstance () {
        return new DeviceDeviceInfoFragment();
    }

    /**
     * Reads items, so it relies on onCreate having assigned them before onActivityCreated calls
     * it.
     */
    void loadNativeAd () { 
        // Adds a header row with the related-resources title before any ad has loaded.
        items.add(new InfoItem(0, requireActivity().getString(R.string.related_resources)));
        AdLoader.Builder builder = new AdLoader.Builder(requireActivity(), "ca-app-pub-0000000000000000/0000000000");
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    //unified native advert must be destroyed after use
                    @Override public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The previous ad is destroyed before the field is replaced, so each ad
                        // the callback received is freed either here or in onDestroy.
                        UnifiedNativeAd oldNativeAd = nativeAd;
                        if (oldNativeAd != null) 
                            oldNativeAd.destroy();

                        nativeAd = ad;
                        // The ad rows are appended only once the loader has finished and items
                        // already holds rows.
                        if (!adLoader.isLoading() && items.size() > 0) {
                            items.add(new InfoItem(0, requireActivity().getString(R.string.related_resources)));

                            // items holds Object, so the ad itself sits in the list beside the
                            // InfoItem rows.
                            items.add(nativeAd);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // A failed load adds nothing and leaves the list as it is.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();

        // Starts a single ad request.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs items from onCreate; see loadNativeAd.
        loadNativeAd();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        items = new ArrayList<>();
        adapter = new MixedInfoAdapter(context, items);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_device_device_info, container, false);

        recyclerView = view.findViewById(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);

        emptyText = view.findViewById(android.R.id.empty);
        recyclerView.setEmptyView(emptyText);

        emptyText.setText(R.string.loading);

        NetworkInfoViewModelFactory factory = new NetworkInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        NetworkInfoViewModel model = provider.get(NetworkInfoViewModel.class);
        model.getNetworkInfo().observe(getViewLifecycleOwner(), list -> {
            // Clearing also removes any header or ad rows that loadNativeAd has already appended.
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            emptyText.setText(R.string.no_data);
        });
        return view;
    }

    @Override
    public void onDestroy () {
        // Releases the last ad held; the field is null if none loaded.
        if (nativeAd != null)
            nativeAd.destroy();

        super.onDestroy();
    }
}

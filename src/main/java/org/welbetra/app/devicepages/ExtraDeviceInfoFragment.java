/*
 * Lists what MemoryInfoViewModel publishes, with a native advertisement added after it. The order
 * of calls matters: onCreate makes items and the adapter, onCreateView observes the model, and
 * onActivityCreated calls loadNativeAd, whose listener appends rows to the same list. nativeAd
 * holds only the current ad; a newly loaded ad replaces and destroys it, and onDestroy frees
 * whatever remains.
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
import org.welbetra.app.viewmodel.MemoryInfoViewModel;
import org.welbetra.app.viewmodel.factory.MemoryInfoViewModelFactory;

public class ExtraDeviceInfoFragment extends CallbackFragment {
    MyRecyclerView recyclerView;
    MixedInfoAdapter adapter;
    ArrayList<Object> items;
    TextView emptyText;
    AdLoader adLoader;
    UnifiedNativeAd nativeAd;

    public static ExtraDeviceInfoFragment newInstance () {
        return new ExtraDeviceInfoFragment();
    }

    /**
     * Reads items, so onCreate must have assigned them before onActivityCreated calls this.
     */
    void loadNativeAd () { 
        // The header row goes in at once, whether or not an ad ever loads.
        items.add(new InfoItem(0, requireActivity().getString(R.string.related_resources)));
        AdLoader.Builder builder = new AdLoader.Builder(requireActivity(), "ca-app-pub-0000000000000000/0000000000");
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    //unified native advert must be destroyed after use
                    @Override public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The replaced ad is destroyed here and the final one in onDestroy, so no
                        // received ad is left undestroyed.
                        UnifiedNativeAd oldNativeAd = nativeAd;
                        if (oldNativeAd != null) 
                            oldNativeAd.destroy();

                        nativeAd = ad;
                        // The header and ad rows are added only when the loader is idle and the
                        // list is not empty.
                        if (!adLoader.isLoading() && items.size() > 0) {
                            items.add(new InfoItem(0, requireActivity().getString(R.string.related_resources)));

                            // Stored as a plain Object in items, beside the InfoItem rows.
                            items.add(nativeAd);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // A failed load is silent, and the list keeps whatever rows it has.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        View view = inflater.inflate(R.layout.pager_enhanced_device_info, container, false);

        recyclerView = view.findViewById(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);

        emptyText = view.findViewById(android.R.id.empty);
        recyclerView.setEmptyView(emptyText);

        emptyText.setText(R.string.loading);

        MemoryInfoViewModelFactory factory = new MemoryInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        MemoryInfoViewModel model = provider.get(MemoryInfoViewModel.class);
        model.getMemoryInfo().observe(getViewLifecycleOwner(), list -> {
            // Replaces every row, including any header or ad rows that loadNativeAd has already
            // appended.
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            // After the first result, an empty list shows no data instead of loading.
            emptyText.setText(R.string.no_data);
        });
        return view;
    }

    @Override
    public void onDestroy () {
        // nativeAd is null when no ad has loaded.
        if (nativeAd != null)
            nativeAd.destroy();

        super.onDestroy();
    }
}

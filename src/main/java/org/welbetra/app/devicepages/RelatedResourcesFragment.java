/*
 * Shows a related resources header followed by a native ad loaded through the Google Mobile Ads
 * AdLoader. onCreate makes the list and adapter, and onCreateView attaches the adapter to the
 * recycler view. onActivityCreated then calls loadNativeAd, which resets the list to the header
 * and starts one ad request. The loaded ad stays in nativeAd until a newer one replaces it or
 * onDestroy releases it.
 */
package org.welbetra.app.devicepages;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

import org.welbetra.app.R;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.ui.widget.MyRecyclerView;

public class RelatedResourcesFragment extends CallbackFragment {

    ArrayList<Object> items;
    MixedInfoAdapter adapter;
    MyRecyclerView recyclerView;
    TextView emptyView;

    /**
     * Latest ad received; held so it can be destroyed when replaced or when the fragment is
     * destroyed.
     */
    UnifiedNativeAd nativeAd;
    AdLoader adLoader;

    public static RelatedResourcesFragment newInstance() {
        return new RelatedResourcesFragment();
    }

    void loadNativeAd() {
        // Clearing first keeps repeated calls from stacking headers; the header uses InfoItem type
        // 0.
        items.clear();
        items.add(new InfoItem(0, requireActivity().getString(R.string.related_resources)));

        AdLoader.Builder builder = new AdLoader.Builder(requireActivity(), "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("native ad","loaded");
                        // The previous ad is destroyed before its reference is overwritten,
                        // because afterwards nothing here could reach it to release it.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // adLoader is assigned before loadAd runs, so it is set when this callback
                        // fires. The ad is appended only once the loader reports no load still in
                        // progress.
                        if (!adLoader.isLoading()) {
                            // The AdLoader has finished loading ads.
                            items.add(nativeAd);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure only the error code is logged, and the list keeps just the header.
                Log.e("ad err", "=" + errorCode);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter is already attached when the ad arrives.
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // Releases the last held ad; nativeAd stays null if none loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // loadNativeAd clears and fills this same list, and onCreateView hands this adapter to the
        // recycler view, so both must exist before either of those runs.
        items = new ArrayList<Object>();

        adapter = new MixedInfoAdapter(context, items);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_misc_device_info, container,
                false);
        recyclerView = view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById( android.R.id.empty );
        recyclerView.setEmptyView( emptyView );
        emptyView.setText(R.string.loading);

        return view;
    }
}

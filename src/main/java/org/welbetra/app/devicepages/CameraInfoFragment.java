/*
 * Lists what StorageInfoViewModel publishes and, when the list is empty, shows a retry view whose
 * button asks for the CAMERA permission. onCreate prepares the list and adapter, and onCreateView
 * wires the recycler and observes the model, with each emission replacing the whole list. The
 * retry button either shows the system permission dialog or opens this app's settings page, and
 * onRequestPermissionsResult updates the button and text for request code 0.
 */
package org.welbetra.app.devicepages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.ui.widget.MyRecyclerView;
import org.welbetra.app.viewmodel.StorageInfoViewModel;
import org.welbetra.app.viewmodel.factory.StorageInfoViewModelFactory;

public class CameraInfoFragment extends CallbackFragment implements View.OnClickListener {
    MyRecyclerView recyclerView;
    MixedInfoAdapter adapter;
    List<Object> items;
    TextView emptyText;
    Button retryButton;
    View retryView;

    public static CameraInfoFragment newInstance () {
        return new CameraInfoFragment();
    }

    public void reload () {
        StorageInfoViewModelFactory factory = new StorageInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        // A provider with this fragment as owner returns the same StorageInfoViewModel instance
        // that onCreateView observes, so reloaded data reaches the list through that observer.
        provider.get(StorageInfoViewModel.class).loadStorageInfo(requireActivity().getApplication());
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        View view = inflater.inflate(R.layout.pager_camera_info, container, false);

        recyclerView = view.findViewById(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);

        retryView = view.findViewById(R.id.permission_retry);
        recyclerView.setEmptyView(retryView);

        emptyText = view.findViewById(android.R.id.empty);
        retryButton = view.findViewById(R.id.try_again);
        retryButton.setOnClickListener(this);

        emptyText.setText(R.string.loading);

        StorageInfoViewModelFactory factory = new StorageInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        provider.get(StorageInfoViewModel.class).getStorageInfo().observe(getViewLifecycleOwner(), list -> {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            // After the first emission, an empty list shows no data instead of loading.
            emptyText.setText(R.string.no_data);
        });

        return view;
    }


    @Override
    public void onClick (View v) {
        if (v.getId() == R.id.try_again) {
            // On devices without runtime permissions the click does nothing.
            if (DeviceUtils.supportsRuntimePermissions()) {
                // Request code 0 is the one onRequestPermissionsResult handles. The settings
                // screen uses 1, which falls through to super.onRequestPermissionsResult.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
                } else {
                    // When Android reports that no rationale should be shown, which covers both a
                    // first request and a permanent denial, the app's details screen opens instead
                    // of the dialog.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI selects this app's own details page.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 0) {
            // Only one permission was requested, so a grant yields exactly one result. An empty
            // result, as when the request is interrupted, takes the else branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                retryButton.setVisibility(View.GONE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                // A denial keeps the button for another try and replaces the empty-view text with
                // the rationale.
                emptyText.setText(R.string.permission_camera_rationale);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Shows display info entries in a recycler view and reloads them when the network type changes or
 * READ_PHONE_STATE is granted. onCreate creates the list and adapter and registers the fragment
 * with a NetworkKitkatObserver. onCreateView observes the DisplayInfoViewModel's LiveData and
 * copies each emission into the list. reload() asks that same fragment-scoped ViewModel to load
 * again, so its output reaches the observer. Permission requests use code 1001, which
 * onRequestPermissionsResult matches to choose between reloading, a toast and a PermissionDialog.
 */
package org.welbetra.app.devicepages;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.welbetra.app.R;
import org.welbetra.app.adapter.MixedInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.ui.dialog.PermissionDialog;
import org.welbetra.app.viewmodel.factory.DisplayInfoViewModelFactory;
import org.welbetra.app.ui.widget.MyRecyclerView;
import org.welbetra.app.viewmodel.DisplayInfoViewModel;
import org.welbetra.app.viewmodel.recevier.NetworkKitkatObserver;

public class NetworkInfoFragment extends CallbackFragment implements NetworkKitkatObserver.NetworkListener {
    ArrayList<Object> items;
    MixedInfoAdapter adapter;
    MyRecyclerView recyclerView;
    TextView emptyView;

    /**
     * Last network type seen; -1 means none yet, so the first report with any other value triggers
     * a reload.
     */
    int networkState = -1;

    private void reload() {
        DisplayInfoViewModelFactory displayInfoViewModelFactory = new DisplayInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, displayInfoViewModelFactory);
        // ViewModelProvider returns the instance already scoped to this fragment, so the factory
        // only matters on first creation; the load runs on the same ViewModel the view observes.
        viewModelProvider.get(DisplayInfoViewModel.class)
                .loadDisplayInfo(requireActivity().getApplication());
    }

    public static NetworkInfoFragment newInstance() {
        return new NetworkInfoFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 is the request code used in requestPhoneStatePermission; any other code goes to the
        // superclass.
        if (requestCode == 1001) {
            // Exactly one permission was requested, so a grant means a single result equal to
            // PERMISSION_GRANTED.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reload();
            } else {
                // The platform returns true when the user denied but may be asked again, and false
                // after a denial with don't-ask-again, in which case the dialog is shown instead
                // of a toast.
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
                if (showRationale) {
                    Toast.makeText(requireActivity(), R.string.read_phone_state_permission_denied_access, Toast.LENGTH_LONG).show();
                } else {
                    new PermissionDialog().show(requireActivity().getSupportFragmentManager(), PermissionDialog.class.getName());
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void requestPhoneStatePermission() {
        // When runtime permissions aren't supported nothing is requested; when the permission is
        // already held no request is made and no reload starts from here.
        if (DeviceUtils.supportsRuntimePermissions()) {
            boolean hasPermission = (requireActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onNetworkTypeChanged(int state) {
        // Repeated reports of the same type are ignored. Example: states 1, 1, 0 give reloads for
        // 1 and 0 only; networkState is updated after reload and ends at 0.
        if (networkState == state){
            return;
        }
        reload();
        networkState = state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        items = new ArrayList<Object>();

        adapter = new MixedInfoAdapter(context, items);

        // The fragment is passed as both the second and third arguments; as a
        // NetworkKitkatObserver.NetworkListener it receives onNetworkTypeChanged.
        new NetworkKitkatObserver(requireActivity().getApplicationContext(), this, this);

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

        // A ViewModelProvider on this fragment returns the same DisplayInfoViewModel instance that
        // reload() refreshes, so those reloads reach the observer below.
        DisplayInfoViewModelFactory factory = new DisplayInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        viewModelProvider.get(DisplayInfoViewModel.class)
                .getDisplayInfo()
                .observe(getViewLifecycleOwner(), list -> {
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                    // After the first emission an empty list shows no_data instead of loading.
                    emptyView.setText(R.string.no_data);
                });

        return view;
    }
}

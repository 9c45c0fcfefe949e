/*
 * Fills one overview page from three sources. A TrafficViewModel supplies uptime and the transfer
 * and receive figures, and a SystemInfoViewModel supplies device, RAM, storage and CPU details. A
 * BatteryObserver callback supplies battery level, voltage, status and capacity. onCreateView
 * finds every view once and then starts both LiveData observers with the view lifecycle owner,
 * while the BatteryObserver is created earlier in onCreate with this fragment as its listener.
 */
package org.welbetra.app.devicepages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.R;
import org.welbetra.app.collector.BuildInfo;
import org.welbetra.app.intent.FormatUtils;
import org.welbetra.app.battery.BatteryFormatter;
import org.welbetra.app.display.ProgressAnimator;
import org.welbetra.app.model.DisplayEntry;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.ui.widget.CircularProgressBar;
import org.welbetra.app.ui.widget.HorizontalProgressBar;
import org.welbetra.app.viewmodel.TrafficViewModel;
import org.welbetra.app.viewmodel.SystemInfoViewModel;
import org.welbetra.app.viewmodel.factory.SystemInfoViewModelFactory;
import org.welbetra.app.viewmodel.factory.TrafficViewModelFactory;
import org.welbetra.app.viewmodel.recevier.BatteryObserver;

public class OverviewFragment extends CallbackFragment implements BatteryObserver.Listener {

    /**
     * These view references are assigned only in onCreateView and stay null before it runs.
     */
    HorizontalProgressBar ramProgress;
    HorizontalProgressBar storageProgress;
    CircularProgressBar batteryProgress;

    TextView manufacturer;
    TextView model;
    TextView version;
    TextView uptime;
    TextView ramUsed;
    TextView storageUsed;
    TextView cpu;
    TextView cpuSummary;
    TextView batteryCapacity;
    TextView batteryVoltage;
    TextView batteryStatus;

    TextView transfer;
    TextView receive;

    public static OverviewFragment newInstance() {
        return new OverviewFragment();
    }

    /**
     * Writes to views found in onCreateView. getLevel drives the ring, getVoltage the voltage text
     * and getStatus the status text.
     */
    @Override
    public void onBatteryChanged(DisplayEntry displayEntry) {
        ProgressAnimator.animateCircularProgress(batteryProgress, displayEntry.getLevel(), 750L);
        // Capacity is formatted from the application context alone; nothing from displayEntry
        // feeds it.
        batteryCapacity.setText(BatteryFormatter.formatCapacity(requireActivity().getApplicationContext()));
        batteryVoltage.setText(BatteryFormatter.formatVoltage(
                requireActivity().getApplicationContext(), displayEntry.getVoltage()
        ));
        batteryStatus.setText(BatteryFormatter.formatStatus(displayEntry.getStatus()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment is passed as the second and third arguments; as a BatteryObserver.Listener
        // it receives onBatteryChanged.
        new BatteryObserver(
                requireActivity().getApplicationContext(), this, this
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_overview, container, false);
        ramProgress = view.findViewById(R.id.ram_progress);
        storageProgress = view.findViewById(R.id.storage_progress);
        batteryProgress = view.findViewById(R.id.battery_progress);

        manufacturer = view.findViewById(R.id.manufacturer);
        model = view.findViewById(R.id.model);
        version = view.findViewById(R.id.version);
        uptime = view.findViewById(R.id.uptime);
        cpu = view.findViewById(R.id.cpu);
        cpuSummary = view.findViewById(R.id.cpu_summary);
        ramUsed = view.findViewById(R.id.ram_used);
        storageUsed = view.findViewById(R.id.storage_used);
        batteryCapacity = view.findViewById(R.id.battery_capacity);
        batteryVoltage = view.findViewById(R.id.battery_voltage);
        batteryStatus = view.findViewById(R.id.battery_status);

        transfer = view.findViewById(R.id.transfer);
        receive = view.findViewById(R.id.receive);

        // Both providers are scoped to this fragment, so each ViewModel outlives a view recreation
        // and the new view re-observes the same instance.
        TrafficViewModelFactory viewModelFactory = new TrafficViewModelFactory(requireActivity().getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, viewModelFactory);
        viewModelProvider.get(TrafficViewModel.class)
                .getTraffic()
                .observe(getViewLifecycleOwner(), sizeCounters -> {
                    // sizeCounters carries a sample time for the clock plus sent and received
                    // amounts, each formatted with the network speed suffix.
                    uptime.setText(FormatUtils.formatClock(sizeCounters.getSampleTime()));
                    transfer.setText(FormatUtils.formatFileSize(context,sizeCounters.getSent(),
                            R.string.networkSpeedSuffix));
                    receive.setText(FormatUtils.formatFileSize(context,sizeCounters.getReceived(),
                            R.string.networkSpeedSuffix));
                });

        SystemInfoViewModelFactory systemInfoViewModelFactory = new SystemInfoViewModelFactory(requireActivity().getApplication());
        ViewModelProvider modelProvider = new ViewModelProvider(this, systemInfoViewModelFactory);
        modelProvider.get(SystemInfoViewModel.class)
                .getSystemInfo()
                .observe(getViewLifecycleOwner(), overview -> {
                    manufacturer.setText(overview.manufacturer);
                    model.setText(overview.model);
                    version.setText(overview.version);
                    // Uptime here comes from BuildInfo rather than from the overview object, and it
                    // overwrites the traffic observer's value.
                    uptime.setText(BuildInfo.getUptime());

                    // The bars animate to the new percentages with the same 750L argument used for
                    // the battery ring.
                    ProgressAnimator.animateHorizontalProgress(ramProgress, overview.ramPercent, 750L);
                    ramUsed.setText(overview.ramUsed);

                    ProgressAnimator.animateHorizontalProgress(storageProgress, overview.storagePercent, 750L);
                    storageUsed.setText(overview.storageUsed);

                    cpu.setText(overview.cpu);
                    cpuSummary.setText(overview.cpuSummary);
                });

        return view;
    }
}

/*
 * Shows battery readings as rows in a keyed SparseArray that one adapter renders. onCreate creates
 * the array, the adapter, the BatteryInfo reader and a BatteryObserver, and onActivityCreated then
 * fills the array with a header and rows that have empty summaries. Later callbacks never add
 * keys; they only overwrite titles and summaries and then notify the adapter. Battery broadcasts
 * fill keys 1 to 8 through onBatteryChanged, and each uptime emission refreshes keys 9 to 11,
 * which exist only where DeviceUtils reports support.
 */
package org.welbetra.app.devicepages;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.adapter.SparseInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.battery.BatteryFormatter;
import org.welbetra.app.battery.BatteryInfo;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.viewmodel.recevier.BatteryObserver;
import org.welbetra.app.viewmodel.UptimeViewModel;
import org.welbetra.app.model.DisplayEntry;
import org.welbetra.app.viewmodel.factory.UptimeViewModelFactory;

public class BatteryInfoFragment extends CallbackFragment implements BatteryObserver.Listener {
    RecyclerView recyclerView;
    BatteryInfo batteryProvider;
    SparseInfoAdapter adapter;
    /**
     * Keys: -1 is the section header, 1 to 8 are the general readings, 9 and 10 the charge counter
     * and charge rate, 11 the time remaining.
     */
    SparseArray<InfoItem> items;

    public static BatteryInfoFragment newInstance () {
        return new BatteryInfoFragment();
    }

    @Override
    public void onBatteryChanged(DisplayEntry entry) {
        // updateBatteryValues needs keys 1 to 8, which buildBatteryItems always adds.
        updateBatteryValues(entry);
    }

    /**
     * buildBatteryItems reads items, adapter and batteryProvider, so onCreate must already have
     * assigned them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        buildBatteryItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These must exist before super.onCreate and before any battery change or uptime callback,
        // all of which write into items.
        items = new SparseArray<>();
        adapter = new SparseInfoAdapter(context, items);
        batteryProvider = new BatteryInfo(context);
        // The observer is not kept in a field. It receives the application context and this
        // fragment as both its second and third arguments, and it reports each change through
        // onBatteryChanged.
        new BatteryObserver(requireActivity().getApplicationContext(), this, this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_device_info, container, false);

        recyclerView = view.findViewById(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);

        UptimeViewModelFactory factory = new UptimeViewModelFactory(requireActivity().getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        UptimeViewModel model = provider.get(UptimeViewModel.class);
        // The uptime value itself is ignored, and each emission only triggers a reread of the
        // charge rows. LiveData delivers only while the view lifecycle is at least started, which
        // comes after onActivityCreated has built the rows.
        model.getUptime().observe(getViewLifecycleOwner(), uptime -> updateChargeValues());

        return view;
    }

    private void updateChargeValues() {
        if (DeviceUtils.supportsChargeCounter()) {
            // Keys 9 and 10 exist here because buildBatteryItems tested the same
            // supportsChargeCounter condition.
            items.get(9).summary = batteryProvider.getChargeCounterText();
            int charge_rate = batteryProvider.getCurrentNow();
            // A positive current picks the charge-rate title, and zero or a negative value picks
            // the discharge-rate title.
            items.get(10).title = context.getString(charge_rate > 0 ? R.string.device_info_battery_charge_rate : R.string.device_info_battery_discharge_rate);
            // Integer division truncates toward zero before Math.abs, so -1250500 becomes -1250
            // and then 1250, and any value from -999 to 999 shows as 0.
            items.get(10).summary = context.getString(R.string.battery_capacity_formatter, Math.abs(charge_rate  / 1000));
        }

        if (DeviceUtils.supportsChargeTimeRemaining()) {
            items.get(11).summary = batteryProvider.getTimeRemaining();
        }

        adapter.notifyDataSetChanged();
    }

    private void buildBatteryItems() {
        // Starting from empty means a rebuild holds only the rows this call appends.
        items.clear();

        // Keys are appended in ascending order, -1 first, so each append lands at the end of the
        // SparseArray. The InfoItem built from 0 and a title is the section row; the other rows
        // carry their key as the second argument and an empty summary until the first broadcast.
        items.append(-1, new InfoItem(0, getString(R.string.device_info_section_general)));
        items.append(1, new InfoItem(1, 1, getString(R.string.device_info_battery_level), ""));
        items.append(2, new InfoItem(1, 2, getString(R.string.device_info_battery_temperature), ""));
        items.append(3, new InfoItem(1, 3, getString(R.string.device_info_battery_status), ""));
        items.append(4, new InfoItem(1, 4, getString(R.string.device_info_battery_power_source), ""));
        items.append(5, new InfoItem(1, 5, getString(R.string.device_info_battery_health), ""));
        items.append(6, new InfoItem(1, 6, getString(R.string.device_info_battery_technology), ""));
        items.append(7, new InfoItem(1, 7, getString(R.string.device_info_battery_voltage), ""));
        items.append(8, new InfoItem(1, 8, getString(R.string.device_info_battery_capacity), ""));

        if (DeviceUtils.supportsChargeCounter()) {
            items.append(9, new InfoItem(1, 9,
                    getString(R.string.device_info_battery_charge_counter), batteryProvider.getChargeCounterText()));
            // Same sign and divide-by-1000 rules as in updateChargeValues.
            int charge_rate = batteryProvider.getCurrentNow();
            items.append(10, new InfoItem(1, 10,
                    getString(charge_rate > 0 ? R.string.device_info_battery_charge_rate : R.string.device_info_battery_discharge_rate),
                    getString(R.string.battery_capacity_formatter, Math.abs(charge_rate  / 1000))));
        }

        if (DeviceUtils.supportsChargeTimeRemaining()) {
            items.append(11, new InfoItem(1, 11,
                    getString(R.string.device_info_battery_charging_time), batteryProvider.getTimeRemaining()));
        }

        adapter.notifyDataSetChanged();
    }

    private void updateBatteryValues (DisplayEntry entry) {
        // Each key from 1 to 8 must already exist, because get returns null for a missing key.
        items.get(1).summary = BatteryFormatter.formatLevel(context, entry.getLevel());
        items.get(2).summary = BatteryFormatter.formatTemperature(context, entry.getTemperature());
        items.get(3).summary = BatteryFormatter.formatStatus(entry.getStatus());
        items.get(4).summary = BatteryFormatter.formatPowerSource(entry.getPlugged());
        items.get(5).summary = BatteryFormatter.formatHealth(entry.getHealth());
        items.get(6).summary = entry.getTechnology();
        items.get(7).summary = BatteryFormatter.formatVoltage(context, entry.getVoltage());
        items.get(8).summary = BatteryFormatter.formatCapacity(context);
        adapter.notifyDataSetChanged();
    }
}

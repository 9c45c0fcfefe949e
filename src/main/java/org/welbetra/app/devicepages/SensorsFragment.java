/*
 * Lists the device's supported sensors with live readings. onCreate sets up a SparseArray of
 * InfoItem keyed by sensor type, with key 0 as a header, and an adapter over it. onResume fills
 * the array from SensorManager and registers this fragment for each listed sensor, and onPause
 * unregisters it. onSensorChanged writes formatted readings into the matching item's summary
 * without notifying the adapter. The redraw happens when the ThreadTimeViewModel's LiveData emits
 * and refresh() calls notifyDataSetChanged, so readings appear at the pace of that LiveData, not
 * of the sensors.
 */
package org.welbetra.app.devicepages;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.adapter.SimpleInfoAdapter;
import org.welbetra.app.display.DividerItemDecoration;
import org.welbetra.app.util.collector.SensorTypes;
import org.welbetra.app.intent.FormatUtils;
import org.welbetra.app.ui.callback.CallbackFragment;
import org.welbetra.app.viewmodel.factory.ThreadTimeViewModelFactory;
import org.welbetra.app.viewmodel.ThreadTimeViewModel;

public class SensorsFragment extends CallbackFragment implements SensorEventListener {
    RecyclerView recyclerView;

    /**
     * Key 0 is the section header and every other key is a Sensor type constant; those constants
     * are positive, so the header never clashes with a sensor row.
     */
    SparseArray<InfoItem> sensorItems;
    SimpleInfoAdapter adapter;

    SensorManager sensorManager;
    /**
     * Only sensors whose type is in this set are listed, registered and formatted.
     */
    Set<Integer> sensorTypes;

    public static SensorsFragment newInstance() {
        return new SensorsFragment();
    }

    /**
     * Runs from onResume. The listener is unregistered from every sensor in onPause, so each call
     * registers it afresh.
     */
    private void populateSensors() {
        sensorItems.clear();
        sensorItems.append(0, new InfoItem(0, getString(R.string.device_info_section_general)));
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        if (deviceSensors != null) {
            for (Sensor sensor : deviceSensors) {
                if (sensorTypes.contains(sensor.getType())) {
                    // append with a key no larger than the last one falls back to put, so a second
                    // sensor of the same type replaces the first row, though both stay registered.
                    sensorItems.append(sensor.getType(),
                            new InfoItem(4, SensorTypes.getName(sensor.getType()),
                                    sensor.getName()));
                    // Readings arrive at SENSOR_DELAY_NORMAL and are stored as they come, but they
                    // are only shown on the next refresh.
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterListener with only the listener removes it from every sensor, covering each
        // per-sensor registration made in populateSensors.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        populateSensors();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        sensorItems = new SparseArray<>();

        adapter = new SimpleInfoAdapter(context, sensorItems);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorTypes = SensorTypes.getSupportedTypes();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_device_info, container,
                false);

        recyclerView = view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Fixed size tells the RecyclerView that content changes don't alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);

        ThreadTimeViewModelFactory factory = new ThreadTimeViewModelFactory(requireActivity().getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        viewModelProvider.get(ThreadTimeViewModel.class)
                .getThreadTime()
                .observe(getViewLifecycleOwner(), threadTimeEntry -> {
                    // The emitted value is ignored; each emission only redraws the latest sensor
                    // summaries.
                    refresh();
                });

        return view;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // empty
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x, y, z;

        // Readings with no values array are dropped.
        if (event.values == null) {
            return;
        }

        x = event.values[0];
        // Sensors that report fewer than three values get 0 for the missing axes; single-value
        // sensors use only x.
        y = event.values.length > 1 ? event.values[1] : 0f;
        z = event.values.length > 2 ? event.values[2] : 0f;

        InfoItem item;
        String data;

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                item = sensorItems.get(Sensor.TYPE_ACCELEROMETER);
                data = String.format("X = %.1f m/s\u00b2, Y = %.1f m/s\u00b2, Z = %.1f m/s\u00b2", x, y, z);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                item = sensorItems.get(Sensor.TYPE_MAGNETIC_FIELD);
                // Field strength is the vector magnitude; for example x = 3, y = 4, z = 0 gives
                // 5.0 µT.
                data = String.format("%.1f \u00b5T", Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2)));
                break;
            case Sensor.TYPE_ORIENTATION:
                item = sensorItems.get(Sensor.TYPE_ORIENTATION);
                data = String.format("Azimuth = %.1f, Pitch = %.1f, Roll = %.1f", x, y, z);
                break;
            case Sensor.TYPE_GYROSCOPE:
                item = sensorItems.get(Sensor.TYPE_GYROSCOPE);
                data = String.format("X = %.1f rad/s, Y = %.1f rad/s, Z = %.1f rad/s", x, y, z);
                break;
            case Sensor.TYPE_LIGHT:
                item = sensorItems.get(Sensor.TYPE_LIGHT);
                data = String.format("X = %.1f lux", x);
                break;
            case Sensor.TYPE_PRESSURE:
                item = sensorItems.get(Sensor.TYPE_PRESSURE);
                data = String.format("%.1f hPa", x);
                break;
            case Sensor.TYPE_PROXIMITY:
                item = sensorItems.get(Sensor.TYPE_PROXIMITY);
                data = String.format("%.1f cm", x);
                break;
            case Sensor.TYPE_GRAVITY:
                item = sensorItems.get(Sensor.TYPE_GRAVITY);
                data = String.format("X = %.1f m/s\u00b2, Y = %.1f m/s\u00b2, Z = %.1f m/s\u00b2", x, y, z);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                item = sensorItems.get(Sensor.TYPE_LINEAR_ACCELERATION);
                data = String.format("X = %.1f m/s\u00b2, Y = %.1f m/s\u00b2, Z = %.1f m/s\u00b2", x, y, z);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                item = sensorItems.get(Sensor.TYPE_ROTATION_VECTOR);
                data = String.format("X = %.1f, Y = %.1f, Z = %.1f", x, y, z);
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                item = sensorItems.get(Sensor.TYPE_RELATIVE_HUMIDITY);
                // %% prints a literal percent sign.
                data = String.format("%.1f %%", x);
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                item = sensorItems.get(Sensor.TYPE_AMBIENT_TEMPERATURE);
                // x is taken as Celsius, and FormatUtils.toFahrenheit gives the first figure.
                data = String.format("%.1f \u00b0F (%.1f \u00b0C)", FormatUtils.toFahrenheit(x), x);
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                item = sensorItems.get(Sensor.TYPE_GAME_ROTATION_VECTOR);
                data = String.format("X = %.1f, Y = %.1f, Z = %.1f", x, y, z);
                break;
            default:
                // Types outside this switch leave their row's summary unchanged.
                return;
        }

        // String.format without a Locale uses the default one, so the decimal separator follows
        // the device setting. Only the summary field changes here; refresh() notifies the adapter
        // later.
        item.summary = data;
    }
}

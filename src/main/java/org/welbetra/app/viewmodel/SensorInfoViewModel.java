package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.DeveloperSection;

/**
 * Holds the items from DeveloperSection.buildDeveloperItems, built once through the AppExecutors
 * executor when the view model is created.
 */
public class SensorInfoViewModel extends AndroidViewModel {
    private o<List<InfoItem>> sensorInfo;

    public SensorInfoViewModel(Application application) {
        super(application);
        sensorInfo = new o<>();
        loadSensorInfo(application);
    }

    private void loadSensorInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // Only the application context is captured, so no Activity is kept
                            // alive by the task.
                            sensorInfo.i(
                                    DeveloperSection.buildDeveloperItems(
                                            application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getSensorInfo() {
        return sensorInfo;
    }
}

/*
 * Keeps one screen's item list in LiveData that is written only from executor tasks, so the value
 * appears some time after construction and can be refreshed on request.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.DeveloperSection;

/**
 * Holds the items from DeveloperSection.buildDeveloperItems, built through the AppExecutors
 * executor at construction and again on each later call to loadSensorInfo.
 */
public class SensorInfoViewModel extends AndroidViewModel {
    /**
     * No value until the first task posts; each later loadSensorInfo overwrites it with a freshly
     * built list.
     */
    private MutableLiveData<List<InfoItem>> sensorInfo;

    public SensorInfoViewModel(Application application) {
        super(application);
        sensorInfo = new MutableLiveData<>();
        loadSensorInfo(application);
    }

    /**
     * Takes the Application on each call rather than storing it, and passes only its application
     * context into the task.
     */
    public void loadSensorInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // postValue is required off the main thread; if two posts land before
                            // the main thread runs, observers see only the last list.
                            sensorInfo.postValue(
                                    DeveloperSection.buildDeveloperItems(
                                            application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getSensorInfo() {
        return sensorInfo;
    }
}

/*
 * Exposes a single DeviceInfoModel built by DeviceInfoSummary.buildSummary as LiveData, computed
 * once by a task that the constructor starts on the AppExecutors executor.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.info.DeviceInfoModel;
import org.welbetra.app.section.DeviceInfoSummary;

public class SystemInfoViewModel extends AndroidViewModel {
    /**
     * Holds no value until the task posts, so getValue returns null and observers are not called
     * before the summary arrives.
     */
    private MutableLiveData<DeviceInfoModel> systemInfo;

    public SystemInfoViewModel(Application application) {
        super(application);
        systemInfo = new MutableLiveData<>();
        loadSystemInfo(application);
    }

    private void loadSystemInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // Runs on an executor thread, hence postValue; only the application
                            // context goes to the summary builder.
                            systemInfo.postValue(
                                    DeviceInfoSummary.buildSummary(
                                            application.getApplicationContext()));
                        });
    }

    public LiveData<DeviceInfoModel> getSystemInfo() {
        return systemInfo;
    }
}

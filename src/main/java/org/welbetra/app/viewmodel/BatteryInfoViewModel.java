/*
 * Exposes the item list returned by DisplaySection.createItems as LiveData, filled once by a task
 * that the constructor starts on the AppExecutors executor.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.DisplaySection;

public class BatteryInfoViewModel extends AndroidViewModel {
    /**
     * Unset until the background task finishes, so getValue returns null and observers stay silent
     * before that.
     */
    private MutableLiveData<List<InfoItem>> batteryInfo;

    public BatteryInfoViewModel(Application application) {
        super(application);
        batteryInfo = new MutableLiveData<>();
        loadBatteryInfo(application);
    }

    private void loadBatteryInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // Runs off the main thread, hence postValue; only the application
                            // context is handed to the builder.
                            batteryInfo.postValue(
                                    DisplaySection.createItems(application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getBatteryInfo() {
        return batteryInfo;
    }
}

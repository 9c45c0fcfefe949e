/*
 * Exposes the item list from DeviceSection.buildDeviceItems as LiveData, filled once by a
 * background task that the constructor starts on the AppExecutors executor.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.DeviceSection;

public class NetworkInfoViewModel extends AndroidViewModel {
    /**
     * No value until the task posts, so getValue returns null and observers are not called before
     * the first post.
     */
    private MutableLiveData<List<InfoItem>> networkInfo;

    public NetworkInfoViewModel(Application application) {
        super(application);
        networkInfo = new MutableLiveData<>();
        loadNetworkInfo(application);
    }

    private void loadNetworkInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // postValue, not setValue, since this lambda runs on an executor
                            // thread; only the application context is passed to the builder.
                            networkInfo.postValue(
                                    DeviceSection.buildDeviceItems(
                                            application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getNetworkInfo() {
        return networkInfo;
    }
}

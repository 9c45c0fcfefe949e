/*
 * Publishes one item list whose source is chosen at load time: sensor items from SensorSection
 * when DeviceUtils.isSupported() returns true, camera items from CameraSection otherwise.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.CameraSection;
import org.welbetra.app.section.SensorSection;

public class StorageInfoViewModel extends AndroidViewModel {
    /**
     * Unset until the first load posts, so getValue returns null and observers are not called
     * until then; each later load replaces the list.
     */
    private MutableLiveData<List<InfoItem>> storageInfo;

    public StorageInfoViewModel(Application application) {
        super(application);
        storageInfo = new MutableLiveData<>();
        loadStorageInfo(application);
    }

    public void loadStorageInfo(Application application) {
        // Runs from the constructor and again on each later call, on the shared AppExecutors
        // executor. Only the application context goes into the task.
        AppExecutors.getInstance().getExecutor().execute(() -> {
            // isSupported is evaluated again inside each task, so a different result on a later
            // load switches which builder supplies the list; for example, true posts the
            // SensorSection items.
            storageInfo.postValue(
                    DeviceUtils.isSupported()
                            ? SensorSection.buildSensorItems(application.getApplicationContext())
                            : CameraSection.buildCameraItems(application.getApplicationContext()));
        });
    }

    public LiveData<List<InfoItem>> getStorageInfo() {
        return storageInfo;
    }
}

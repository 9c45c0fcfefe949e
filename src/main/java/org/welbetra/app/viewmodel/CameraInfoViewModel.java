/*
 * Exposes the item list from CpuSection.buildCpuItems as LiveData, computed once by a task started
 * from the constructor on the AppExecutors executor.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.CpuSection;

public class CameraInfoViewModel extends AndroidViewModel {
    /**
     * Holds no value until the task posts, so getValue returns null and observers are not called
     * before the first post.
     */
    private MutableLiveData<List<InfoItem>> cameraInfo;

    public CameraInfoViewModel(Application application) {
        super(application);
        cameraInfo = new MutableLiveData<>();
        loadCameraInfo(application);
    }

    private void loadCameraInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // postValue, not setValue, because this runs on an executor thread;
                            // the value reaches observers on the main thread.
                            cameraInfo.postValue(
                                    CpuSection.buildCpuItems(application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getCameraInfo() {
        return cameraInfo;
    }
}

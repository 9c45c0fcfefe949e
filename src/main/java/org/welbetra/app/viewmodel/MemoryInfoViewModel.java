/*
 * Exposes the item list from MemorySection.createItems as LiveData, computed once by a task the
 * constructor starts on the AppExecutors executor.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.MemorySection;

public class MemoryInfoViewModel extends AndroidViewModel {
    /**
     * Holds no value until the task posts, so getValue returns null and observers are not called
     * before then.
     */
    private MutableLiveData<List<InfoItem>> memoryInfo;

    public MemoryInfoViewModel(Application application) {
        super(application);
        memoryInfo = new MutableLiveData<>();
        loadMemoryInfo(application);
    }

    private void loadMemoryInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // This runs on an executor thread, so postValue is required; the list
                            // is delivered to observers on the main thread.
                            memoryInfo.postValue(
                                    MemorySection.createItems(application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getMemoryInfo() {
        return memoryInfo;
    }
}

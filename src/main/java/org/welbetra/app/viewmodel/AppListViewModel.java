/*
 * Exposes the item list built by SystemSection.createItems as LiveData, computed once by a task on
 * the AppExecutors executor that the constructor starts.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.SystemSection;

public class AppListViewModel extends AndroidViewModel {
    /**
     * Has no value until the task posts, so getValue returns null and observers are not called
     * before then.
     */
    private MutableLiveData<List<InfoItem>> apps;

    public AppListViewModel(Application application) {
        super(application);
        apps = new MutableLiveData<>();
        loadApps(application);
    }

    private void loadApps(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // postValue is used because this runs on an executor thread; the list
                            // reaches observers on the main thread.
                            apps.postValue(
                                    SystemSection.createItems(application.getApplicationContext()));
                        });
    }

    public LiveData<List<InfoItem>> getApps() {
        return apps;
    }
}

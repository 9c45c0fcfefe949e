/*
 * Exposes the item list from NetworkSection.createItems as LiveData, built on the AppExecutors
 * executor from the constructor and rebuilt on each later loadDisplayInfo call.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.welbetra.app.AppExecutors;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.section.NetworkSection;

public class DisplayInfoViewModel extends AndroidViewModel {
    /**
     * Empty until the first task posts; every later load replaces the previous list.
     */
    private MutableLiveData<List<InfoItem>> displayInfo;

    public DisplayInfoViewModel(Application application) {
        super(application);
        displayInfo = new MutableLiveData<>();
        loadDisplayInfo(application);
    }

    public LiveData<List<InfoItem>> getDisplayInfo() {
        return displayInfo;
    }

    /**
     * Public, so callers can rerun it. If two runs overlap, whichever post lands last is the list
     * observers keep.
     */
    public void loadDisplayInfo(Application application) {
        AppExecutors.getInstance()
                .getExecutor()
                .execute(
                        () -> {
                            // postValue because the task runs off the main thread.
                            this.displayInfo.postValue(
                                    NetworkSection.createItems(application.getApplicationContext()));
                        });
    }
}

/*
 * Polls cpuInfo.getCurrentFrequencies once a second on a java.util.Timer thread and publishes each
 * returned array through LiveData until the view model is cleared.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Timer;
import java.util.TimerTask;

import org.welbetra.app.collector.CpuInfo;

public class PolledStringsViewModel extends AndroidViewModel {
    private MutableLiveData<String[]> strings;
    private final Timer timer;

    public PolledStringsViewModel(Application application, CpuInfo cpuInfo) {
        super(application);
        strings = new MutableLiveData<>();
        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms at a fixed rate, so a delayed tick is
        // followed by quick catch-up runs.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, hence postValue.
                        strings.postValue(cpuInfo.getCurrentFrequencies());
                    }
                },
                1000,
                1000);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the Timer thread; without this the task would keep calling cpuInfo and posting
        // after the view model is gone.
        timer.cancel();
    }

    public LiveData<String[]> getStrings() {
        return strings;
    }
}

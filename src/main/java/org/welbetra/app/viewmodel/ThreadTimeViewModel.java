/*
 * Publishes SystemClock.currentThreadTimeMillis every 500 ms from a java.util.Timer thread through
 * LiveData, and stops the Timer when the view model is cleared.
 */
package org.welbetra.app.viewmodel;

import android.app.Application;
import android.os.SystemClock;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Timer;
import java.util.TimerTask;

public class ThreadTimeViewModel extends AndroidViewModel {
    private MutableLiveData<Long> threadTime;
    private final Timer timer;

    public ThreadTimeViewModel(Application application) {
        super(application);
        threadTime = new MutableLiveData<>();
        timer = new Timer();
        // First tick after 500 ms, then every 500 ms at a fixed rate.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // The value is the CPU time in ms used by the calling thread, which here
                        // is the Timer's own thread, not the main thread.
                        threadTime.postValue(SystemClock.currentThreadTimeMillis());
                    }
                },
                500,
                500);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Ends the Timer thread so no more values are posted after clearing.
        timer.cancel();
    }

    public LiveData<Long> getThreadTime() {
        return threadTime;
    }
}

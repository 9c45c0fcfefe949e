package org.welbetra.app.viewmodel;

import android.app.Application;
import android.os.SystemClock;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Timer;
import java.util.TimerTask;

import org.welbetra.app.battery.BatteryInfo;

public class UptimeViewModel extends AndroidViewModel {
    private MutableLiveData<Long> uptime;
    private BatteryInfo batteryInfo;
    private final Timer timer;

    public UptimeViewModel(Application application) {
        super(application);
        uptime = new MutableLiveData<>();
        batteryInfo = new BatteryInfo(application.getApplicationContext());
        timer = new Timer();
        // The first tick comes one second after construction, then one every second on the Timer's
        // single thread. batteryInfo.update() runs there before the time since boot is handed on.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        batteryInfo.update();
                        uptime.postValue(SystemClock.elapsedRealtime());
                    }
                },
                1000,
                1000);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the Timer thread; without this it keeps ticking after the view model is gone.
        timer.cancel();
    }

    public LiveData<Long> getUptime() {
        return uptime;
    }
}

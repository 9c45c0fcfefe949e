package org.welbetra.app.viewmodel;

import android.app.Application;
import android.net.TrafficStats;
import android.os.SystemClock;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Timer;
import java.util.TimerTask;

import org.welbetra.app.model.SizeCounters;

public class TrafficViewModel extends AndroidViewModel {
    private MutableLiveData<SizeCounters> traffic;
    /**
     * -1 means no baseline yet. TrafficStats also returns -1 where totals are unsupported, and
     * then no delta is ever set.
     */
    private long lastTx = -1;
    private long lastRx = -1;

    private final Timer timer;

    public TrafficViewModel(Application application) {
        super(application);
        traffic = new MutableLiveData<>();
        timer = new Timer();

        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // A new object is made each tick. When a counter is unchanged its setter
                        // is skipped, so that field keeps SizeCounters' starting value. setSampleTime
                        // receives the sample time in ms since boot.
                        SizeCounters size = new SizeCounters();
                        size.setSampleTime(SystemClock.elapsedRealtime());

                        long rx = TrafficStats.getTotalRxBytes();
                        long tx = TrafficStats.getTotalTxBytes();

                        // Byte deltas since the previous tick; the first sample only records the baseline.
                        if (rx != lastRx) {
                            // For example, lastRx 5000 and rx 6500 give setReceived(1500). A counter
                            // that drops gives a negative delta.
                            if (lastRx != -1) size.setReceived(rx - lastRx);
                            lastRx = rx;
                        }

                        if (tx != lastTx) {
                            if (lastTx != -1) size.setSent(tx - lastTx);
                            lastTx = tx;
                        }

                        traffic.postValue(size);
                    }
                },
                1000,
                1000);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the sampling thread; lastRx and lastTx are only touched inside run(), one tick at
        // a time.
        timer.cancel();
    }

    public LiveData<SizeCounters> getTraffic() {
        return traffic;
    }
}

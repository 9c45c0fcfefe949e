package org.welbetra.app.intent;

import android.content.Context;

import org.welbetra.app.prefs.Prefs;

public class LaunchCounter {

    /**
     * Returns the count after incrementing, so the first call ever returns 1.
     */
    public static int incrementLaunchCount(Context context) {
        int count = Prefs.getInt2(context, "launch", 0);
        Prefs.putInt2(context, "launch", ++count);
        return count;
    }
}

/*
 * Counts app launches in preferences under the launch key; the first call stores and returns 1.
 */
package org.welbetra.app.intent;

import android.content.Context;

import org.welbetra.app.prefs.Prefs;

public class LaunchCounter {

    public static int incrementLaunchCount(Context context) {
        int count = Prefs.getInt(context, "launch", 0);
        Prefs.putInt(context, "launch", ++count);
        return count;
    }
}

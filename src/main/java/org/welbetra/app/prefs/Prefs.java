/*
 * Static wrappers over the default SharedPreferences of the given context. Writes use apply, so
 * the in-memory value changes at once, it is saved to disk in the background, and no failure is
 * reported. Reading a key that was stored with a different type throws ClassCastException.
 */
package org.welbetra.app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {

    public static int getInt(Context context, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, def);
    }

    /**
     * A missing key reads as true.
     */
    public static boolean getBooleanDefaultTrue(Context context, String key)
    {
        return getBoolean(context, key, true);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static void putInt(Context context, String key, int val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, val).apply();
    }

    public static void putBoolean(Context context, String key, boolean val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, val).apply();
    }

}

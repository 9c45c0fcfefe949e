/*
 * Creates the AppExecutors singleton when the application process starts.
 */
package org.welbetra.app;

public class MyApplication extends androidx.multidex.MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppExecutors.getInstance();
    }
}

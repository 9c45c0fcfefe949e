/*
 * Holds one process-wide Executor backed by a fixed pool of three threads. getInstance creates it
 * lazily, and getExecutor hands it out.
 */
package org.welbetra.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static AppExecutors instance;
    private static final Object LOCK = new Object();
    private final Executor executor;

    private AppExecutors(Executor executor, Executor networkIO, Executor mainThread) {
        this.executor = executor;
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized(LOCK) {
                instance = new AppExecutors(Executors.newFixedThreadPool(3),
                        Executors.newFixedThreadPool(2),
                        new AppExecutors.MainThreadExecutor());
            }
        }
        return instance;
    }

    public Executor getExecutor() {
        return this.executor;
    }

    /**
     * Runs each command on the main thread by posting it to a Handler bound to the main Looper, so
     * execute returns before the command runs.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            this.handler.post(command);
        }
    }
}

/*
 * Supplies two lazily created, process-wide executors: a cached thread pool for background work,
 * and an Executor that posts each task to the main thread's looper.
 */
package com.calvotro.clover_cloud.helpers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CSCloudThreadpoolHelper {

    public static ExecutorService executor;
    public static MainThreadExecutor mainThreadExecutor;

    public static synchronized ExecutorService getInstance() {
        if (executor == null) {
            // Cached pool: idle threads are reused, and new threads are started without a fixed
            // limit while all existing ones are busy.
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Every MainThreadExecutor posts to the same main looper, so whichever instance a caller
     * receives, its tasks run on the main thread.
     */
    public static MainThreadExecutor getMainThreadInstance() {
        if (mainThreadExecutor == null) {
            mainThreadExecutor = new MainThreadExecutor();
        }
        return mainThreadExecutor;
    }


    public static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

    }
}

package com.calvotro.clover_app.helpers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides a shared background thread pool and an executor that runs tasks on the main thread.
 */
public class CSThreadpoolHelper {

    public static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }

    public static MainThreadExecutor mainThreadExecutor;

    public static ExecutorService backgroundExecutor;

    public static synchronized ExecutorService getInstance() {
        if (backgroundExecutor == null) {
            backgroundExecutor = Executors.newCachedThreadPool();
        }
        return backgroundExecutor;
    }

    public static MainThreadExecutor getMainThreadInstance() {
        if (mainThreadExecutor == null) {
            mainThreadExecutor = new MainThreadExecutor();
        }
        return mainThreadExecutor;
    }

    /**
     * Check if this function is executed in the mainthread
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}

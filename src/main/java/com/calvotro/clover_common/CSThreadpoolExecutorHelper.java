/*
 * Lazily creates two process-wide executors: a cached thread pool and an executor that posts tasks
 * to the main looper. Both getters are synchronized on the class, so concurrent first calls create
 * a single instance.
 */
package com.calvotro.clover_common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executors of the maker's common library: a background pool and the main thread.
 */
public final class CSThreadpoolExecutorHelper {
    private static ExecutorService instance;
    private static Executor mainThreadInstance;

    private CSThreadpoolExecutorHelper() {
    }

    public static synchronized ExecutorService getInstance() {
        if (instance == null) {
            instance = Executors.newCachedThreadPool();
        }
        return instance;
    }

    public static synchronized Executor getMainThreadInstance() {
        if (mainThreadInstance == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Posting through the Handler queues the task in order on the main thread, even when
            // the caller is already on it.
            mainThreadInstance = handler::post;
        }
        return mainThreadInstance;
    }
}

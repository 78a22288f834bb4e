package com.hihonor.mcs.fitness.wear.task;

import android.os.Handler;
import android.os.Looper;

import com.calvotro.daysmatter.PoolExecutor;

import java.util.concurrent.Executor;

/**
 * tasks executors
 *
 */
public class TaskExecutors {
    public static final int cpuCount;

    public static final int corePoolSize;

    public static final int maxPoolSize;

    static {
        // get the cpu number
        cpuCount = Runtime.getRuntime().availableProcessors();

        // Pool sizes follow the processor count: with 4 processors corePoolSize is 5 and
        // maxPoolSize is 9.
        corePoolSize = cpuCount + 1;

        maxPoolSize = cpuCount * 2 + 1;
    }

    /**
     * get a new executor for running tasks
     *
     * @return the executor
     */
    public static Executor getBackgroundExecutor() {
        // Builds a new executor on every call, so callers never share one instance.
        return new PoolExecutor();
    }

    /**
     * 回调返回主线程
     *
     * @param runnable 回调任务
     */
    public static void postToMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}

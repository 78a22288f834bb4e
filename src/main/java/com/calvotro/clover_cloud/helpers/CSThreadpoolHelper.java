/*
 * Lazily builds one cached thread pool and returns that same shared executor to every later
 * caller.
 */
package com.calvotro.clover_cloud.helpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CSThreadpoolHelper {
    private static ExecutorService threadPool = null;

    /**
     * Synchronized so concurrent first calls cannot each create their own pool.
     */
    public static synchronized ExecutorService getInstance() {
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }

        return threadPool;
    }

}

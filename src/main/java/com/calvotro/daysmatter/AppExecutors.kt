package com.calvotro.daysmatter

import com.calvotro.clover_common.CSThreadpoolExecutorHelper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** The cloud page's executors: the app's background pool and the main thread. */
object AppExecutors {
    @JvmStatic
    fun io(): ExecutorService = CSThreadpoolExecutorHelper.getInstance()

    @JvmStatic
    fun mainThread(): Executor = getSharedHelper()
}

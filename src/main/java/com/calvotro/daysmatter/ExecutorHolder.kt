@file:JvmName("ExecutorHolder")

package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import android.view.WindowManager
import com.calvotro.clover_common.CSThreadpoolExecutorHelper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * The app's shared executors (the background pool of CSThreadpoolExecutorHelper, a main-thread
 * executor) and the removal of a popup view that was added to the window manager. Written from its
 * callers (CloudSyncClient, SyncPrefs, SyncCommitCallback, InboxFetchCallback, ErrorToastCallback,
 * DetailActivity, LocalProCleanupTask, CSBaseLocalProPresentationController).
 */
@JvmField
var mainThreadExecutor: MainThreadExecutor? = null

fun getCachedExecutor(): ExecutorService = CSThreadpoolExecutorHelper.getInstance()

fun getExecutor(): Executor = getCachedExecutor()

fun getIoExecutor(): Executor = getCachedExecutor()

fun getSharedHelper(): MainThreadExecutor {
    val executor = mainThreadExecutor ?: MainThreadExecutor()
    mainThreadExecutor = executor
    return executor
}

/** Takes a popup view that was added with WindowManager.addView off the screen. */
fun dismissPopup(context: Context, view: View) {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.removeView(view)
}

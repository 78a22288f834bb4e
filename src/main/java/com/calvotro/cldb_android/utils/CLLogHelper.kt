/*
 * Logging front end: errors reach Logcat and the optional localLogRecorder, while debug output
 * prints only when LOG_ENABLE is true.
 */
package com.calvotro.cldb_android.utils

import android.util.Log
import com.calvotro.cldb_android.LocalLogRecorder

object CLLogHelper {
    var LOG_ENABLE = false

    @Volatile
    var localLogRecorder: LocalLogRecorder? = null

    private fun recordErrorSafely(tag : String, msg: String, tr: Throwable? = null) {
        // Any exception thrown by the recorder is swallowed, so logging never throws into callers.
        runCatching { localLogRecorder?.recordError(tag, msg, tr) }
    }

    fun debugLog(tag : String, msg : String) {
    }

    fun errorLog(tag : String, msg : String, tr: Throwable? = null) {
        recordErrorSafely(tag, msg, tr)
        Log.e(tag, msg, tr)
    }

    fun debugLog(tag : String, msg : String, tr : Throwable) {
        recordErrorSafely(tag, msg, tr)
        if (LOG_ENABLE) {
            Log.e(tag, msg, tr)
        }
    }

    /**
     * The lambda runs only when logging is enabled, so disabled logging skips building the
     * message.
     */
    fun debugLog(tag : String, msg : () -> String) {
        if (LOG_ENABLE) {
            Log.d(tag, msg())
        }
    }
}

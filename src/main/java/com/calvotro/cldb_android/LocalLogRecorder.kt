/*
 * Callback for reporting an error with its type, message and optional throwable.
 */
package com.calvotro.cldb_android

interface LocalLogRecorder {
    fun recordError(errorType: String, errorMessage: String, throwable: Throwable?)
}

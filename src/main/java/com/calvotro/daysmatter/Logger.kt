package com.calvotro.daysmatter

import android.util.Log

/**
 * The app's debug log. Messages are built lazily and written to the Android log only while
 * debugging is on; the flag is read under several names by the callers.
 */
object Logger {
    @JvmField
    var isDebug: Boolean = false

    @JvmStatic
    val enabled: Boolean
        get() = isDebug

    @JvmStatic
    val debugEnabled: Boolean
        get() = isDebug

    @JvmStatic
    val isEnabled: Boolean
        get() = isDebug

    @JvmStatic
    val DEBUG: Boolean
        get() = isDebug

    @JvmStatic
    fun log(tag: String, message: () -> Any?) {
        if (isDebug) write(Log.DEBUG, tag, message())
    }

    @JvmStatic
    fun d(tag: String, message: () -> Any?) = log(tag, message)

    @JvmStatic
    fun debug(tag: String, message: () -> Any?) = log(tag, message)

    @JvmStatic
    fun error(tag: String, message: () -> Any?) {
        if (isDebug) write(Log.ERROR, tag, message())
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        if (isDebug) Log.i(tag, message)
    }

    @JvmStatic
    fun logMessage(tag: String, message: String) {
        if (isDebug) Log.d(tag, message)
    }

    // A message may come with its throwable, as a pair.
    private fun write(priority: Int, tag: String, message: Any?) {
        if (message is Pair<*, *> && message.second is Throwable) {
            Log.println(priority, tag, message.first.toString() + "\n" + Log.getStackTraceString(message.second as Throwable))
        } else {
            Log.println(priority, tag, message.toString())
        }
    }

    /** An app id as a log argument of the measurement engine; null stays null. */
    @JvmStatic
    fun wrapString(appId: String?): Any? = appId?.let { AppIdArg(it) }

    @JvmStatic
    fun safeAppId(appId: String?): Any? = wrapString(appId)

    @JvmStatic
    fun formatAppId(appId: String?): Any? = wrapString(appId)

    private class AppIdArg(val appId: String) {
        override fun toString(): String = appId
    }
}

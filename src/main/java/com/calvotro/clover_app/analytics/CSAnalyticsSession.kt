package com.calvotro.clover_app.analytics

import com.calvotro.daysmatter.AppHelper
import com.google.gson.Gson

/**
 * One app session as the analytics host receives it: the app (id, target, version), when the
 * session started and ended (seconds) and the device it runs on. Events carry its session_id.
 */
data class CSAnalyticsSession @JvmOverloads constructor(
    val app_id: String,
    val app_target: String,
    val app_version: String,
    val app_build: Int,
    val session_id: String = AppHelper.randomUuid(),
    val start_time: Long = AppHelper.msToSeconds(System.currentTimeMillis()),
    var end_time: Long = start_time,
    val os: String = "android",
    val os_version: String = android.os.Build.VERSION.SDK_INT.toString()
) {
    /** Gson writes each field under its declared name, as CSAnalyticsEvent.build does. */
    fun build(): String = Gson().toJson(this)

    /** Called when the app comes to the foreground: the session now lasts until this moment. */
    fun updateSession() {
        end_time = AppHelper.msToSeconds(System.currentTimeMillis())
    }
}

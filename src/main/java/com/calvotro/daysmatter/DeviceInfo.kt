package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.clover_cloud.presenter.CSCloudPresenter

/** The device's identifiers that the cloud page's scripts read ("_device_uuid", "_install_token"). */
object DeviceInfo {
    @JvmStatic
    fun deviceUuid(context: Context): String? = CSCloudPresenter.getDeviceId(context)

    /** A random token made on the first ask and kept in the app's preferences. */
    @JvmStatic
    fun installToken(context: Context): String {
        val prefs = context.getSharedPreferences("cs_install", Context.MODE_PRIVATE)
        return prefs.getString("install_token", null)
            ?: IdGenerator.generateRandomId().also { prefs.edit().putString("install_token", it).apply() }
    }
}

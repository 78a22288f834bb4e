/*
 * Gathers the device's brand and model name, the os.version system property and a caller-given
 * UUID, plus a pro flag kept in a client-info object. toMap flattens them into string pairs keyed
 * under "device[...]".
 */
package com.calvotro.clover_cloud.models

import android.os.Build
import com.calvotro.daysmatter.DeviceNameFormatter
import com.calvotro.daysmatter.MapUtils
import com.calvotro.daysmatter.Pair

class CSDeviceInfoModel(device_uuid: String, pro: Boolean) {
    var device_model = "Android"
    var device_name = DeviceNameFormatter.format(Build.BRAND, Build.MODEL)
    /**
     * Falls back to an empty string when the property is missing or reading it throws, so toMap
     * never gets null.
     */
    var device_os = try {
        System.getProperty("os.version")?.toString() ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
    var device_uuid = ""

    var client_info = CSClientInfoModel()

    init {
        this.device_uuid = device_uuid
        client_info.pro = pro
    }

    /**
     * Every value is text, e.g. pro = true becomes "device[client_info][pro]" -> "true".
     */
    fun toMap() : Map<String, String> {
        return MapUtils.ofPairs(
            Pair("device[device_model]", device_model),
            Pair("device[device_os]", device_os),
            Pair("device[device_uuid]", device_uuid),
            Pair("device[device_name]", device_name),
            Pair("device[client_info][pro]", client_info.pro.toString())
        )
    }
}

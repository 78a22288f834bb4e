/*
 * Function object that returns the constant log text for an MQTT disconnect.
 */
package com.calvotro.clover_cloud.cloudpage

internal object CSAndroidCldpPlatformMqttDisconnectMessage: () -> String {
    override fun invoke(): String {
        return "mqttDisconnect"
    }
}

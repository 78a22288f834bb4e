/*
 * Function object that returns the constant log text for an MQTT reconnect.
 */
package com.calvotro.clover_cloud.cloudpage

internal object CSAndroidCldpPlatformMqttReconnectMessage: () -> String {
    override fun invoke(): String {
        return "mqttReconnect"
    }
}

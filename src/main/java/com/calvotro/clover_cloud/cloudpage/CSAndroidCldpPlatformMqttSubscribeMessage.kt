/*
 * Builds the log line for an MQTT subscribe, naming the topic with a trailing space.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformMqttSubscribeMessage(
    private val topic: String,
): () -> String {
    override fun invoke(): String {
        return "mqttSubscribe topic:$topic "
    }
}

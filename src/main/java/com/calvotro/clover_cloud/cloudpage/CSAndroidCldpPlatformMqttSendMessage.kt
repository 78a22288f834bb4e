/*
 * Builds the log line for an MQTT send, naming the topic with a trailing space.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformMqttSendMessage(
    private val topic: String,
): () -> String {
    override fun invoke(): String {
        return "mqttSend topic:$topic "
    }
}

/*
 * Builds the log line for an MQTT unsubscribe, naming the topic with a trailing space.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformMqttUnsubscribeMessage(
    private val topic: String,
): () -> String {
    override fun invoke(): String {
        return "mqttUnsubscribe topic:$topic "
    }
}

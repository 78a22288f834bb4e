/*
 * Logs an arriving MQTT message: host and formatted port go through StringBuilderFactory.create
 * with the topic label, then the topic and the raw message ByteArray are appended without any
 * decoding.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.PortFormatter
import com.calvotro.daysmatter.StringBuilderFactory

internal class MqttMessageArrivedLog(
    private val host: String,
    private val port: Short,
    private val topic: String,
    private val message: ByteArray?
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = StringBuilderFactory.create("mqttConnect onMessageArrived ", host, ":",
        PortFormatter.portToString(port), " topic:"
    ).append(topic).append(" message:").append(message).toString()
}

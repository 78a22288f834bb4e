/*
 * Logs delivery of an MQTT message as "topic - host:port"; the nullable topic is passed as is to
 * StringBuilderFactory.create, while the port is formatted before being appended.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.PortFormatter
import com.calvotro.daysmatter.StringBuilderFactory

internal class MqttMessageDeliveredLog(
    private val topic: String?,
    private val host: String,
    private val port: Short
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = StringBuilderFactory.create("mqttConnect onMessageDelivered topic:", topic, " - ",
        host, ":"
    ).append(PortFormatter.portToString(port)).toString()
}

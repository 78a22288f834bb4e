/*
 * Reports an MQTT disconnection as host:port, converting the Short port with
 * PortFormatter.portToString and joining the pieces through ReceivedMessageFormat.format, without
 * the trailing space the connected log adds.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.PortFormatter
import com.calvotro.daysmatter.ReceivedMessageFormat

internal class MqttDisconnectedLog(
    private val host: String,
    private val port: Short
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String =
            ReceivedMessageFormat.format("mqttConnect onDisconnected ", host, ":", PortFormatter.portToString(port))
}

/*
 * Reports a successful MQTT connection as host:port; PortFormatter.portToString turns the Short
 * port into text before ToStringFormatter.format joins the pieces with a trailing space.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.PortFormatter
import com.calvotro.daysmatter.ToStringFormatter

internal class MqttConnectedLog(
    private val host: String,
    private val port: Short
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String =
            ToStringFormatter.format("mqttConnect onConnected ", host, ":", PortFormatter.portToString(port), " ")
}

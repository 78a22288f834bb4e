/*
 * Logs an MQTT connect request with its URL, message script and context, the ExternalValue fields
 * rendered by plain toString rather than stringValue.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class MqttConnectLog(
    private val url: String,
    private val messageScript: ExternalValue?,
    private val context: ExternalValue?
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = "mqttConnect url:$url ,messageScript:$messageScript ,context:$context"
}

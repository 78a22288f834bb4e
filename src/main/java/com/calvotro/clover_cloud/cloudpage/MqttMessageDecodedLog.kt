/*
 * Logs an MQTT message as JSON text: the payload goes through CLHaze.Inflate and is decoded as
 * UTF-8, then decryptedData is appended as a list of UByte.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clhaze.CLHaze
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class MqttMessageDecodedLog(
    private val message: ByteArray?,
    private val decryptedData: List<UByte>?
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = "mqttConnect onMessageArrived json:" + CLHaze.Inflate(message)!!
        .toString(Charsets.UTF_8) + " decryptedData:" + decryptedData
}

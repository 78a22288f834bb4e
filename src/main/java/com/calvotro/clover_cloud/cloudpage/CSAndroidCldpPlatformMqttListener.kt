/*
 * Receives MQTT connection, message and delivery callbacks for one host and port, and logs each
 * event under the platform tag. An incoming payload is inflated with CLHaze and widened to
 * unsigned bytes. The bytes, the topic, the script and the context then go to the current
 * controller's container. Connect, disconnect and delivery events are only logged.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clhaze.CLHaze
import com.calvotro.clover_cloud.cloudpage.net.CSMqttListener
import com.calvotro.daysmatter.Logger

class CSAndroidCldpPlatformMqttListener(
    private val host: String,
    private val port: Short,
    private val messageScript: ExternalValue?,
    private val context: ExternalValue
): CSMqttListener {
    override fun onConnected() {
        Logger.log(CSAndroidCldpPlatform.TAG) { MqttConnectedLog(host, port).invoke() }
    }

    override fun onDisconnected() {
        Logger.log(CSAndroidCldpPlatform.TAG) { MqttDisconnectedLog(host, port).invoke() }
    }

    override fun onMessageArrived(
        topic: String,
        bs: ByteArray?
    ) {
        Logger.log(CSAndroidCldpPlatform.TAG) { MqttMessageArrivedLog(host, port, topic, bs).invoke() }
        // Without a payload, or without a script to hand it to, the arrival is logged and then
        // dropped.
        if (bs == null || messageScript == null) {
            return
        }

        val unzippedBs = CLHaze.Inflate(bs)
        // Each signed byte is reinterpreted as unsigned, so -1 becomes 255.
        val list = unzippedBs.map { it.toUByte() }
        Logger.log(CSAndroidCldpPlatform.TAG) { MqttMessageDecodedLog(bs, list).invoke() }
        CSCloudPageController.currentController.container.handleMqttMessage(
            topic, list, messageScript, context
        )
    }

    override fun onMessageDelivered(topic: String?) {
        Logger.log(CSAndroidCldpPlatform.TAG) { MqttMessageDeliveredLog(topic, host, port).invoke() }
    }
}

package com.calvotro.clover_cloud.cloudpage.net

/**
 * The cloud page's MQTT connection (one broker at a time): the platform sets the broker's url,
 * connects, subscribes and publishes through it, and hears it through listeners.
 */
interface CSMqttManager {
    fun initUrl(serverURI: String)

    fun connect()

    fun reconnect()

    fun disconnect()

    fun subscribe(topic: String)

    fun unSubscribe(topic: String)

    fun publish(topic: String, message: ByteArray)

    fun addListener(listener: CSMqttListener)

    fun clearListener()
}

package com.calvotro.clover_cloud.cloudpage.net

/** Hears a [CSMqttManager]'s connection and messages. */
interface CSMqttListener {
    fun onConnected()

    fun onDisconnected()

    /** payload is the message's raw bytes, null when the message had none. */
    fun onMessageArrived(topic: String, bs: ByteArray?)

    /** topic is null when the delivery token names none. */
    fun onMessageDelivered(topic: String?)
}

/*
 * Wraps a Paho MqttAsyncClient to connect, publish, subscribe and disconnect, and passes
 * connection events, incoming messages and delivery results to every registered CSMqttListener.
 * initUrl must run first, because it creates the client and connect options that the other methods
 * use directly. subscribe remembers its topic, and when the client is offline it sets
 * needReSubscribe and calls connect instead. A successful connect then subscribes to the
 * remembered topic again and calls onConnected on each listener. A lost connection marks a
 * resubscribe and calls retry, which reconnects at most five times until the next initUrl.
 */
package com.calvotro.clover_cloud.cloudpage.net

import android.content.Context
import android.util.Log

import com.calvotro.daysmatter.ErrorMessageFormat
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.LogMessages
import com.calvotro.daysmatter.ReceivedMessageFormat
import com.calvotro.daysmatter.ToStringFormatter

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.concurrent.CopyOnWriteArrayList

class CSMqttManagerImpl constructor(val context: Context) : CSMqttManager {
    val TAG = "CSMqttManagerImpl"
    /**
     * Assigned only in initUrl, so any method that runs before it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mqttClient: MqttAsyncClient
    private lateinit var mqttConnectOptions: MqttConnectOptions
    /**
     * Topic that connect subscribes to again after a successful connection; unSubscribe sets it to
     * null so that a later connect does not restore it.
     */
    private var currentMqttTopic: String? = null
    /**
     * A copy-on-write list lets client callback threads loop over the listeners while add or clear
     * runs on another thread, without a ConcurrentModificationException.
     */
    val mListeners: MutableList<CSMqttListener> = CopyOnWriteArrayList()

    /**
     * True while a subscription is owed; only a successful subscribe clears it.
     */
    var needReSubscribe = false

    private var retryCount = 0
    private val MAX_RETRY_COUNT = 5

    override fun publish(topic: String, message: ByteArray) {
        // A message published while disconnected is dropped without being queued or reported.
        if (!mqttClient.isConnected) {
            return
        }
        val mqttMessage = MqttMessage(message)
        // QoS 0 delivers at most once, with no broker acknowledgement.
        mqttMessage.setQos(0)
        try {
            Logger.info(TAG, "$message start publish to $topic")
            mqttClient.publish(topic, mqttMessage, null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Logger.info(TAG, "$message published to $topic")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Logger.info(TAG, "$message publish failed to $topic")
                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown right away by the client are logged only when logging is enabled
            // and are otherwise ignored.
            if (Logger.enabled) {
                Log.e(TAG, "publish exception", e)
            }
        }
    }

    override fun subscribe(topic: String) {
        currentMqttTopic = topic
        Logger.debug(TAG) {"subscribe start topic:$topic mqttClient.isConnected:${mqttClient.isConnected}"}
        // Offline subscribe is deferred: the flag plus the stored topic make connect's onSuccess
        // call subscribe again. For example, subscribe("a") while offline leads to connect, then
        // to subscribe("a") on the live client, and its onSuccess clears the flag.
        if (!mqttClient.isConnected) {
            needReSubscribe = true
            connect()
            return
        }
        try {
            mqttClient.subscribe(topic, 0, null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        needReSubscribe = false
                        Logger.info(TAG, "MQTT subscribed to $topic")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        // Keeping the flag set makes the next successful connect try this topic
                        // again.
                        needReSubscribe = true
                        Logger.info(TAG, "MQTT subscribe failed to $topic")
                    }
                })
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "subscribe exception", e)
            }
        }
    }

    override fun unSubscribe(topic: String) {
        // Cleared even when offline, so a pending resubscribe finds no topic and is skipped.
        currentMqttTopic = null
        if (!mqttClient.isConnected) {
            return
        }
        try {
            mqttClient.unsubscribe(topic, null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Logger.info(TAG, "MQTT unsubscribed from $topic")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Logger.info(TAG, "MQTT unsubscribe failed from $topic")
                    }
                })
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "unsubscribe exception", e)
            }
        }
    }

    override fun disconnect() {
        Logger.debug(TAG) {LogMessages.format("disconnect start  mqttClient.isConnected:", mqttClient.isConnected)}
        try {
            mqttClient.disconnect(null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Logger.info(TAG, "MQTT disconnected")
                        // Listeners hear about the disconnect only when it succeeds; a failed
                        // disconnect is just logged.
                        for(listener in mListeners) {
                            listener.onDisconnected()
                        }
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Logger.info(TAG, "MQTT disconnect failed")
                    }
                })
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "disconnect exception", e)
            }
        }
    }

    override fun connect() {
        Logger.debug(TAG) {LogMessages.format("connect start: ", mqttClient.isConnected)}
        try {
            mqttClient.connect(mqttConnectOptions, null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Logger.info(
                            TAG,
                            "MQTT connected : mqttClient.isConnected: ${mqttClient.isConnected} needReSubscribe:$needReSubscribe"
                        )
                        // The connection state is checked again before any resubscribe or
                        // onConnected call.
                        if (mqttClient.isConnected) {
                            if (needReSubscribe) {
                                currentMqttTopic?.let {
                                    subscribe(it)
                                }
                            }
                            for(listener in mListeners) {
                                listener.onConnected()
                            }
                        }
                    }

                    // A failed attempt is only logged and does not call retry, so another attempt
                    // starts only after a later connectionLost or an explicit call.
                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        if (Logger.enabled) {
                            Log.e(TAG, "MQTT connection failed :$asyncActionToken", exception)
                        }
                    }
                })
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "connect exception", e)
            }
        }
    }

    override fun reconnect() {
        try {
            mqttClient.reconnect()
        } catch (e: Exception) {
            if (Logger.enabled) {
                Log.e(TAG, "reconnect exception", e)
            }
        }
    }

    override fun initUrl(serverURI: String) {
        // The client id comes from ToStringFormatter with the current time in milliseconds and a
        // fixed prefix.
        val cliendId = ToStringFormatter.format(System.currentTimeMillis(), "inote_")
        Logger.debug(TAG) {ReceivedMessageFormat.format("initUrl serverURI:", serverURI, " cliendId: ", cliendId)}
        // Only this line resets the retry budget, so every new client gets all five reconnect
        // attempts again.
        retryCount = 0
        mqttClient =
            MqttAsyncClient(serverURI, cliendId,
                MemoryPersistence())
        mqttClient.setCallback(object :
            MqttCallback {
            override fun connectionLost(cause: Throwable) {
                if (Logger.enabled) {
                    Log.e(TAG, "connectionLost: $cause", cause)
                }
                // Set before retry so that a successful reconnect subscribes to currentMqttTopic
                // again.
                needReSubscribe = true
                retry()
            }

            override fun messageArrived(topic: String, message: MqttMessage?) {
                Logger.debug(TAG) {"messageArrived: $topic, $message"}
                for(listener in mListeners) {
                    // Listeners receive a null payload when the client passes a null message.
                    listener.onMessageArrived(topic, message?.payload)
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                Logger.debug(TAG) {"deliveryComplete: $token"}
                for(listener in mListeners) {
                    // Passes the first topic on the delivery token, or null when the token or its
                    // topics are null or the topic array is empty.
                    listener.onMessageDelivered(token?.topics?.takeIf {it.isNotEmpty()}?.get(0))
                }
            }
        })
        // Default options are created after the callback is set; connect passes these options on
        // every attempt.
        mqttConnectOptions = MqttConnectOptions()
    }

    private fun retry() {
        Logger.debug(TAG) {"retry start retryCount: $retryCount, MAX_RETRY_COUNT:$MAX_RETRY_COUNT"}
        // Each lost connection uses one attempt: after five losses retryCount is 5, and later
        // losses no longer reconnect until initUrl runs again.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++
            connect()
        }
    }

    /**
     * Adding the same listener twice makes it receive each event twice, since the list does not
     * check for duplicates.
     */
    override fun addListener(listener: CSMqttListener) {
        Logger.debug(TAG) {ErrorMessageFormat.format(mListeners.size, "addListener mListeners size:")}
        mListeners.add(listener)
    }

    override fun clearListener() {
        Logger.debug(TAG) {ErrorMessageFormat.format(mListeners.size, "clearListener mListeners size:")}
        // Clearing the list stops callbacks for connection events and messages, but the client
        // itself stays connected.
        mListeners.clear()
    }
}

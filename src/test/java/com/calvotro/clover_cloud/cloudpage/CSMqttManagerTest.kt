package com.calvotro.clover_cloud.cloudpage

import org.robolectric.RuntimeEnvironment
import com.calvotro.clover_cloud.cloudpage.net.CSMqttListener
import com.calvotro.clover_cloud.cloudpage.net.CSMqttManagerImpl
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The cloud page's MQTT connection against a real broker (Debian's mosquitto, started here on a free
 * 127.0.0.1 port): subscribing before any connection connects first and subscribes once connected,
 * and a message published to the broker reaches the manager's listeners with its topic and bytes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CSMqttManagerTest {
    private lateinit var broker: LocalBroker
    private val port get() = broker.port

    @Before
    fun startBroker() {
        broker = LocalBroker()
    }

    @After
    fun stopBroker() {
        broker.stop()
    }

    @Test
    fun brokerMessageReachesListener() {
        val events = LinkedBlockingQueue<String>()
        val manager = CSMqttManagerImpl(RuntimeEnvironment.getApplication())
        manager.initUrl("tcp://127.0.0.1:$port")
        manager.addListener(object : CSMqttListener {
            override fun onConnected() { events += "connected" }
            override fun onDisconnected() { events += "disconnected" }
            override fun onMessageArrived(topic: String, bs: ByteArray?) { events += "$topic=${bs?.toString(Charsets.UTF_8)}" }
            override fun onMessageDelivered(topic: String?) {}
        })
        manager.subscribe("cloudpage/notice")
        assertEquals("connected", events.poll(10, TimeUnit.SECONDS))

        // Retained, so the message waits at the broker for the subscription that follows the connect.
        MqttClient("tcp://127.0.0.1:$port", "publisher", MemoryPersistence()).apply {
            connect()
            publish("cloudpage/notice", "hello".toByteArray(), 0, true)
            disconnect()
            close()
        }
        assertEquals("cloudpage/notice=hello", events.poll(10, TimeUnit.SECONDS))

        manager.disconnect()
        assertNotNull(events.poll(10, TimeUnit.SECONDS))
    }
}

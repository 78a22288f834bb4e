package com.calvotro.clover_cloud.cloudpage

import org.robolectric.RuntimeEnvironment
import com.calvotro.clover_cloud.cloudpage.net.CSMqttListener
import com.calvotro.clover_cloud.cloudpage.net.CSMqttManagerImpl
import java.io.File
import java.net.ServerSocket
import java.net.Socket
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
    private lateinit var broker: Process
    private var port = 0

    @Before
    fun startBroker() {
        port = ServerSocket(0).use { it.localPort }
        val conf = File.createTempFile("mosquitto", ".conf")
        conf.writeText("listener $port 127.0.0.1\nallow_anonymous true\n")
        val exe = listOf("/usr/sbin/mosquitto", "/usr/bin/mosquitto").firstOrNull { File(it).canExecute() } ?: "mosquitto"
        broker = ProcessBuilder(exe, "-c", conf.path).redirectErrorStream(true)
            .redirectOutput(File.createTempFile("mosquitto", ".log")).start()
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            try { Socket("127.0.0.1", port).close(); break } catch (e: Exception) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(50)
            }
        }
    }

    @After
    fun stopBroker() {
        broker.destroy()
        broker.waitFor(5, TimeUnit.SECONDS)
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
            override fun onMessageDelivered(s: String?) {}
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

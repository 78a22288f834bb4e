package com.calvotro.daysmatter.cloudpage

import com.calvotro.clhaze.CLHaze
import com.calvotro.clover_cloud.cloudpage.LocalBroker
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageActivity
import com.calvotro.daysmatter.utils.CommonApis
import com.calvotro.stubs.cloud.CloudPageRoutes
import com.calvotro.stubs.cloud.CloudServer
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A message published to the MQTT broker reaches the open cloud storage page: the page's definition
 * takes the broker from the page server (the stand-in names Debian's mosquitto, started here on a free
 * 127.0.0.1 port), the engine has the platform connect and subscribe (CSMqttManagerImpl, Paho), and the
 * broker's message (deflated, as the page's messages travel) is handed to the engine and shown in the
 * page's notice cell.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CloudPageMqttTest {
    private lateinit var broker: LocalBroker
    private lateinit var server: CloudServer
    private val port get() = broker.port

    @Before
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        broker = LocalBroker()
        server = CloudServer.start(0, null)
        CloudPageRoutes.mqttBroker = "127.0.0.1:$port"
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url())
    }

    @After
    fun stop() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING)
        CloudPageRoutes.mqttBroker = null
        server.stop()
        broker.stop()
    }

    @Test
    fun brokerMessageReachesOpenPage() {
        val app = RuntimeEnvironment.getApplication()
        // as the controller opens a page of its own: added to the engine, then its screen started
        CloudPages.controller(app).openActivityPage(app, CloudPages.STORAGE_URL, CloudPages.STORAGE_URL)
        val started = shadowOf(app).nextStartedActivity
        ShadowLooper.idleMainLooper()
        val page = Robolectric.buildActivity(CSCloudPageActivity::class.java, started).setup().get()
        CloudStoragePageTest.waitForTexts(page, "1536 MB of 5120 MB used")

        // Retained, so the message waits at the broker for the page's subscription.
        MqttClient("tcp://127.0.0.1:$port", "page-server", MemoryPersistence()).apply {
            connect()
            publish("cloudpage/notice", CLHaze.Deflate("Backup finished".toByteArray()), 0, true)
            disconnect()
            close()
        }
        val shown = CloudStoragePageTest.waitForTexts(page, "Backup finished")
        assertTrue(shown.toString(), shown.contains("Backup finished"))
    }
}

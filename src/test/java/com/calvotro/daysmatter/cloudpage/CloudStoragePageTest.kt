package com.calvotro.daysmatter.cloudpage

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageActivity
import com.calvotro.daysmatter.utils.CommonApis
import com.calvotro.stubs.cloud.CloudServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The cloud storage page opened through the app's cloud page controller (openActivityPage adds the
 * page to the engine and starts CSCloudPageActivity for it; no screen of the app opens this page):
 * the engine stand-in loads the page's definition, asks the page server (the stand-in, through CSCloudPageNetController) for the disk
 * usage and the storage products, the product's price comes through operator 4002 (IapManager),
 * and the page's cells show both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CloudStoragePageTest {
    companion object {
        lateinit var server: CloudServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = CloudServer.start(0, null)
            System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty(CommonApis.CLOUD_HOST_SETTING)
            server.stop()
        }

        fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
            if (view is TextView && view.isShown) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
            return out
        }

        /** The page's texts once they show what was asked for (the engine answers on its own thread). */
        fun waitForTexts(activity: Activity, vararg wanted: String): List<String> {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                ShadowLooper.idleMainLooper()
                val shown = texts(activity.window.decorView)
                if (wanted.all { w -> shown.any { it.contains(w) } } || System.currentTimeMillis() > end) return shown
                Thread.sleep(50)
            }
        }
    }

    @Test
    fun storagePageShowsUsageAndPriceFromServer() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val app = RuntimeEnvironment.getApplication()
        // as the controller opens a page of its own: added to the engine, then its screen started
        CloudPages.controller(app).openActivityPage(app, CloudPages.STORAGE_URL, CloudPages.STORAGE_URL)
        val started = shadowOf(app).nextStartedActivity
        ShadowLooper.idleMainLooper()   // the page's store (the server's products) reaches the app before the screen starts
        assertEquals(CSCloudPageActivity::class.java.name, started.component?.className)

        val page = Robolectric.buildActivity(CSCloudPageActivity::class.java, started).setup().get()
        val shown = waitForTexts(page, "1536 MB of 5120 MB used", "¥18.00 a year")
        assertTrue(shown.toString(), shown.contains("Cloud storage"))
        assertTrue(shown.toString(), shown.contains("1536 MB of 5120 MB used"))
        assertTrue(shown.toString(), shown.contains("¥18.00 a year"))
    }
}

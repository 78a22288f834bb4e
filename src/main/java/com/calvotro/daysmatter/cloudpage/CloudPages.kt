package com.calvotro.daysmatter.cloudpage

import android.app.Application
import android.content.Context
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.net.CSCloudPageNetController
import com.calvotro.clover_cloud.cloudpage.net.CSMqttManagerImpl
import com.calvotro.daysmatter.AssetsController
import com.calvotro.daysmatter.IapManager
import com.calvotro.daysmatter.UserUtils
import com.calvotro.daysmatter.network.CloudNetController
import com.calvotro.daysmatter.utils.CommonApis

/**
 * The app's cloud pages: one controller for the process, made on first use with the app's parts
 * (page server through CSCloudPageNetController at the page host, which follows the setting
 * "daysmatter.cloud.host"; MQTT through Paho; the app's resource and config providers, action handler
 * and platform), for the signed-in user's token or offline. The cloud storage page is STORAGE_URL.
 */
object CloudPages {
    const val STORAGE_URL = "dmtr/cloud/storage"

    @Volatile
    private var controller: CSCloudPageController? = null

    @JvmStatic
    @Synchronized
    fun controller(context: Context): CSCloudPageController = controller ?: run {
        val app = context.applicationContext as Application
        val assets = AssetsController(app)
        val iapManager = IapManager()
        val netController = CSCloudPageNetController(app, CloudNetController.getInstance(app),
            baseUrl = CommonApis.host(CSCloudPageNetController.getCloudPageBaseUrl(app)))
        val handler = AppCloudPageActionHandler(app)
        val platform = AppCldpPlatform(app, netController, handler, CSMqttManagerImpl(app), iapManager)
        val cellManager = CSCloudPageCellManager(app, CloudPageResourceProvider(app, assets), AppCloudPageConfigProvider(app, assets))
        CSCloudPageController(app, cellManager, UserUtils.getUserToken(app), platform, iapManager) { null }
            .also { controller = it }
    }
}

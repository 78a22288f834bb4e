package com.calvotro.daysmatter.cloudpage

import android.app.Application
import com.calvotro.clover_cloud.cloudpage.CSAndroidCldpPlatform
import com.calvotro.clover_cloud.cloudpage.CSLocalActionHandler
import com.calvotro.clover_cloud.cloudpage.net.CSCloudPageNetController
import com.calvotro.clover_cloud.cloudpage.net.CSMqttManager
import com.calvotro.daysmatter.IapManager

/** The app's side of the cloud page engine: the page urls the engine loads when the app starts and when it comes back. */
class AppCldpPlatform(
    context: Application,
    netController: CSCloudPageNetController,
    localActionHandler: CSLocalActionHandler,
    mqttManager: CSMqttManager,
    iapManager: IapManager
) : CSAndroidCldpPlatform(context, netController, localActionHandler, mqttManager, iapManager) {
    override val onAppLaunchingUrl: String = "dmtr/app/launch"
    override val onForegroundUrl: String = "dmtr/app/foreground"
}

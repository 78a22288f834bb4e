package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.cldb_android.net.CldbNetWorkController
import com.calvotro.clover_cloud.net.CSCloudNetController
import com.calvotro.daysmatter.network.CloudNetController
import com.calvotro.daysmatter.utils.CommonApis
import com.prilelin.cldp.ExternalValue

/**
 * The app's network side of the new sync: the requests of libcldb go to the sync host of the
 * account (CommonApis' sync address, which the cloud host setting points elsewhere) through the
 * app's CloudNetController. The values are getters, as CldbNetWorkController reads them while it
 * is built. No cloud page runs error scripts here: none is stored.
 */
class AppCldbNetWorkController(context: Context, isDebug: Boolean = false) :
    CldbNetWorkController(context, CloudNetController.getInstance(context), null, isDebug) {

    override val headerSyncV: String get() = "3"
    override val headerSyncDocV: String? get() = null
    override val syncDecodeKey: String get() = "cloud_sync"
    override val baseSyncUrl: String get() = CommonApis.getBaseSyncUrl()
    override val versionName: String
        get() = CSCloudNetController.appContext?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    override fun evaluateScript(sources: ExternalValue, extension1: ExternalValue, extension2: ExternalValue) {}

    override fun getStoreValue(key: String): ExternalValue? = null

    override fun getCustomHeader(context: Context): Map<String, String>? = null

    override fun getAppName(): String? = null
}

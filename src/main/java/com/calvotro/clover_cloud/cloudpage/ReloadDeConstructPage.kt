/*
 * Refreshes the page that this CSCloudPageDeConstruct currently shows and returns the same
 * instance. It first reloads the page from the container's cache. Unless onlyCache is set, it then
 * also reloads the page from the network.
 */
package com.calvotro.clover_cloud.cloudpage

import android.util.Log
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDeConstruct
import com.calvotro.daysmatter.Logger

suspend fun CSCloudPageDeConstruct.reloadDeConstructPage(
    controller: CSCloudPageController,
    onlyCache: Boolean
): CSCloudPageDeConstruct {

    Logger.log(
        CSCloudPageController.TAG,
         {
            ReloadDeConstructPageLog(controller, onlyCache)() }
    )

    // Throws NullPointerException when no page is current, before any reload is attempted.
    val pageId = currentPageId!!
    controller.container.reloadPageFromCache(pageId)
    if (onlyCache) {
        return this
    }

    // Any Exception from the network reload is logged and swallowed, so the call still returns
    // this after a network error.
    try {
        controller.container.reloadPageFromNetwork(pageId)
    } catch (e: Exception) {
        Log.e(CSCloudPageController.TAG, "reloadPageFromNetwork :" + e.message, e)
    }
    return this
}

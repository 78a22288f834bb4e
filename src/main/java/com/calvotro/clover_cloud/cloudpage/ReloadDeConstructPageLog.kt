/*
 * Log message for the start of reloadDeConstructPage, showing the controller and the onlyCache
 * flag.
 */
package com.calvotro.clover_cloud.cloudpage

internal class ReloadDeConstructPageLog(
    private val controller: CSCloudPageController,
    private val onlyCache: Boolean
) :  () -> String {
    override fun invoke(): String =
        "reloadDeConstructPage start this:" + controller + " onlyCache:" + onlyCache + " "
}

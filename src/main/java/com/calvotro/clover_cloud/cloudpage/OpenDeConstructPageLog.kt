/*
 * Log message for the start of openDeConstructPage, showing the controller's toString and the
 * requested url.
 */
package com.calvotro.clover_cloud.cloudpage

internal class OpenDeConstructPageLog(
    private val controller: CSCloudPageController,
    private val url: String
) :    () -> String {
    override fun invoke(): String =
        "openDeConstructPage start this:" + controller + " url:" + url + " "
}

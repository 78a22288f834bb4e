/*
 * Log message for openDeConstructPage that pairs the url with a page id.
 */
package com.calvotro.clover_cloud.cloudpage

internal class OpenDeConstructPageUrlLog(
    private val url: String,
    private val pageId: String
) :    () -> String {
    override fun invoke(): String =
        "openDeConstructPage url:" + url + " pageId:" + pageId
}

/*
 * Log message for openFragmentPage that shows the url together with a page id.
 */
package com.calvotro.clover_cloud.cloudpage

internal class OpenFragmentPageUrlLog(
    private val url: String,
    private val pageId: String
) :   () -> String {
    override fun invoke(): String = "openFragmentPage url:" + url + " pageId:" + pageId
}

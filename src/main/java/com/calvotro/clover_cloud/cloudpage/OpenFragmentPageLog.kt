/*
 * Log message recording the url at the start of openFragmentPage.
 */
package com.calvotro.clover_cloud.cloudpage

internal class OpenFragmentPageLog(
    private val url: String
) :   () -> String {
    override fun invoke(): String = "openFragmentPage url:" + url + " "
}

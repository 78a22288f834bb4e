/*
 * Builds, when invoked, a log line with the raw page JSON at the start of loading.
 */
package com.calvotro.clover_cloud.cloudpage

internal class LoadPageStartLog(
    private val pageModelJson: String?
) : () -> String {
    override fun invoke(): String {
        return "loadPage start pageModelJson: $pageModelJson"
    }
}

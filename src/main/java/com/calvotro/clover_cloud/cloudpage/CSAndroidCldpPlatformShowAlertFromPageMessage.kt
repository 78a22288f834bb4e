/*
 * Builds the log line for showing an alert, naming the page id.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformShowAlertFromPageMessage(
    private val pageId: String,
): () -> String {
    override fun invoke(): String {
        return "showAlertFromPage pageId:$pageId "
    }
}

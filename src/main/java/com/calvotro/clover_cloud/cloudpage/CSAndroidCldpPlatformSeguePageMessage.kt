/*
 * Formats the log line for a segue between two pages, naming the source and target ids.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformSeguePageMessage(
    private val fromPageId: String,
    private val toPageId: String,
): () -> String {
    override fun invoke(): String {
        return "seguePage fromPageId:$fromPageId ,toPageId:$toPageId "
    }
}

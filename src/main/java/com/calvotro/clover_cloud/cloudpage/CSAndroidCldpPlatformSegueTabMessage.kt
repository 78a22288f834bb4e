/*
 * Builds the log line for a tab segue, naming the tab.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformSegueTabMessage(
    private val name: String,
): () -> String {
    override fun invoke(): String {
        return "segueTab name:$name "
    }
}

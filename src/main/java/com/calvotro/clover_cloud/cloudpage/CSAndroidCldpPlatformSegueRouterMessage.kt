/*
 * Builds the log line for a router segue, naming its URL.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformSegueRouterMessage(
    private val url: String,
): () -> String {
    override fun invoke(): String {
        return "segueRouter url:$url "
    }
}

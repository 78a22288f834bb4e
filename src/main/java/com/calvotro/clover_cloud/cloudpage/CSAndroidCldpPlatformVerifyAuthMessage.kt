/*
 * Formats the verify-auth log line with the page id, the message, and the name of the thread that
 * builds it.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformVerifyAuthMessage(
    private val pageId: String,
    private val message: String,
): () -> String {
    override fun invoke(): String {
        return "verifyAuth pageId$pageId message：$message" +
            " thread:${Thread.currentThread().name}"
    }
}

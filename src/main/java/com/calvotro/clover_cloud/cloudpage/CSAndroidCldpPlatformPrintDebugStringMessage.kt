/*
 * Builds the log line that carries debug text, prefixed by its label.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformPrintDebugStringMessage(
    private val content: String,
): () -> String {
    override fun invoke(): String {
        return "printDebugString: $content"
    }
}

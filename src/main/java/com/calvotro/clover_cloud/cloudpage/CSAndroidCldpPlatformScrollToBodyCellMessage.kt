/*
 * Formats the log line for scrolling a page to a body cell. The identifier follows the page id
 * without a label, as in "scrollToBodyCellInPage: p1 c2 animated:true".
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformScrollToBodyCellMessage(
    private val pageId: String,
    private val identifier: String,
    private val animated: Boolean,
): () -> String {
    override fun invoke(): String {
        return "scrollToBodyCellInPage: $pageId " +
            identifier +
            " animated:$animated"
    }
}

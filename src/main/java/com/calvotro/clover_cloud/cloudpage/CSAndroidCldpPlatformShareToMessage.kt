/*
 * Formats the log line for a share request by joining the page id, title, caption, URL and the
 * share target. The target is printed through its own string form.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ShareTo

internal class CSAndroidCldpPlatformShareToMessage(
    private val pageId: String,
    private val title: String,
    private val caption: String,
    private val url: String,
    private val to: ShareTo
): () -> String {
    override fun invoke(): String {
        return "shareTo pageId:$pageId ,title:$title ,caption:$caption" +
            " ,url:$url ,to:$to"
    }
}

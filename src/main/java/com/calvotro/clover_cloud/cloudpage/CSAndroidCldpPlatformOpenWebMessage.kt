/*
 * Formats a one-line log entry for opening a web page, joining the page id, URL, presentation and
 * arguments. The arguments part prints "null" when the arguments are absent or have no string
 * form.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.PagePresentation
import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class CSAndroidCldpPlatformOpenWebMessage(
    private val pageId: String,
    private val url: String,
    private val presentation: PagePresentation,
    private val arguments: ExternalValue?,
): () -> String {
    override fun invoke(): String {
        return "openWeb pageId:$pageId" +
            " url:$url" +
            " presentation:$presentation" +
            " arguments:${arguments?.stringValue()}"
    }
}

/*
 * Formats the log line for a local page segue from the source page id, style, presentation and
 * arguments. The separators before presentation are full-width punctuation, and missing arguments
 * print as "null".
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.PagePresentation
import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class CSAndroidCldpPlatformSegueLocalPageMessage(
    private val fromPageId: String,
    private val style: String,
    private val presentation: PagePresentation,
    private val arguments: ExternalValue?,
): () -> String {
    override fun invoke(): String {
        return "segueLocalPage fromPageId:$fromPageId ,style:$style ，presentation：$presentation" +
            " arguments:${arguments?.stringValue()}"
    }
}

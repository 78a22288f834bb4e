/*
 * Formats a multi-line log entry for showing a share sheet, with the page, cell and sender ids,
 * the whole sheet, and its style as an Int.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ShareSheet
import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class CSAndroidCldpPlatformShowShareSheetMessage(
    private val pageId: String,
    private val cellId: String,
    private val senderId: String,
    private val shareSheet: ShareSheet,
) : () -> String {
    override fun invoke(): String {
        val style = shareSheet.style.toInt()
        // Only the first item of the first group is summarised. It prints "null" when that item
        // has no action or the action has no string form.
        val action = shareSheet.groups[0][0].action?.stringValue()
        return "showShareSheet pageId:$pageId \n" +
            ",cellId:$cellId ,senderId:$senderId ,shareSheet:$shareSheet" +
            " \n,sheet style:$style" +
            " \n,item0 action:$action"
    }
}

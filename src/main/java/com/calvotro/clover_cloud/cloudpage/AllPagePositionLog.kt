/*
 * Builds a log message that lists every page-position key and value stored for one page, read from
 * the controller's container state each time it is invoked.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class AllPagePositionLog(
    private val controller: CSCloudPageController,
    private val pageId: String
) :   () -> String {
    override fun invoke(): String {
        val allKeyValueForExternal =
            controller.container.state().pagePositions().getAllKeyValueForExternal(pageId)
        // When no positions are found for the page, the lookup yields null and the message ends in
        // the text null.
        return "all page data: " + allKeyValueForExternal?.stringValue()
    }
}

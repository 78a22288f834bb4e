/*
 * Log message that dumps every key-value in the container's pageScope state for one page, read
 * when invoked; an empty lookup prints null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class PageScopeLog(
    private val pageId: String,
    private val controller: CSCloudPageController
) :    () -> String {
    override fun invoke(): String =
        " pageScope pageId:" + pageId+ " : " +
                controller.container.state().pageScope().getAllKeyValueForExternal(
                    pageId
                )?.stringValue()
}

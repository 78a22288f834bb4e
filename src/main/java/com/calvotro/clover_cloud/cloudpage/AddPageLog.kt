/*
 * Log message built only when invoked, joining the page id and the page's string form.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDisplayPage

internal class AddPageLog(private val pageId: String, private val page: CSCloudPageDisplayPage) :
    () -> String {
    override fun invoke() = "addPage pageId:$pageId page:$page"
}

/*
 * Builds a lazy log message, when invoked, that names the current page id and the page.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDisplayPage

class ReloadCurrentPageMessage(private val page: CSCloudPageDisplayPage) : () -> String {
    override fun invoke(): String {
        return "reloadCurrentPage pageId:${CSCloudPageController.currentPageId} page:$page"
    }
}

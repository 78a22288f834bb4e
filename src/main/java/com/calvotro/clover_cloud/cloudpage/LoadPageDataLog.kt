/*
 * Log message marking the start of loadPageData for one page id.
 */
package com.calvotro.clover_cloud.cloudpage

internal class LoadPageDataLog(
    private val pageId: String
) :  () -> String {
    override fun invoke(): String = " loadPageData start pageId:" + pageId
}

/*
 * Builds, when invoked, a log line with the full page data map and the page id when page loading
 * starts.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class LoadPageByDataStartLog(
    private val data: Map<String, List<Pair<String, CSCellModel>>>?,
    private val pageId: String
) : () -> String {
    override fun invoke(): String {
        return "loadPageByData start data: $data ,pageId:$pageId"
    }
}

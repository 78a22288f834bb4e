/*
 * Builds, when invoked, a log line with the whole section-to-cells map and the page id at the
 * start of cell-map loading.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class LoadCellMapByDataStartLog(
    private val data: Map<String, List<Pair<String, CSCellModel>?>?>?,
    private val pageId: String
) : () -> String {
    override fun invoke(): String {
        return "loadCellMapByData start data: $data ,pageId:$pageId"
    }
}

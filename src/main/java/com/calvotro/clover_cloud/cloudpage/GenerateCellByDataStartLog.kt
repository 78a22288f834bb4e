/*
 * Builds, when invoked, a log line marking the start of cell generation for one id-model pair on a
 * page.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class GenerateCellByDataStartLog(
    private val data: Pair<String, CSCellModel>,
    private val pageId: String
) : () -> String {
    override fun invoke(): String {
        return "generateCellByData start data: $data ,pageId:$pageId"
    }
}

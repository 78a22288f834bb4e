/*
 * Builds, when invoked, a log line at the start of view generation; a null list or null entries
 * print as null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class GenerateViewByDataStartLog(
    private val data: List<Pair<String, CSCellModel?>?>?,
    private val pageId: String
) : () -> String {
    override fun invoke(): String {
        return "generateViewByData start data: $data ,pageId:$pageId"
    }
}

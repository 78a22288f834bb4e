/*
 * Builds, when invoked, a log line for generating a cell by type, with its id, config and zIndex;
 * a null config or zIndex prints as null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

internal class GenerateCloudPageCellByTypeLog(
    private val cellType: String,
    private val cellId: String,
    private val config: CSBaseCellConfig?,
    private val zIndex: Int?
) : () -> String {
    override fun invoke(): String {
        return "generateCloudPageCellByType cellType:$cellType ,cellId:$cellId config: $config zIndex:$zIndex"
    }
}

/*
 * Builds, when invoked, a per-cell log line whose text begins with loadPage, the same as
 * LoadPageCellLog's.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class GenerateViewCellLog(
    private val cellId: String,
    private val dataModel: CSCellModel?
) : () -> String {
    override fun invoke(): String {
        return "loadPage cellId: $cellId ,dataModel:$dataModel "
    }
}

/*
 * Builds, when invoked, a log line for a map cell during page loading, showing its type and model.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSMapCellModel

internal class LoadPageMapCellLog(
    private val cellType: String?,
    private val dataModel: CSMapCellModel?
) : () -> String {
    override fun invoke(): String {
        return "loadPage cellType: $cellType ,dataModel:$dataModel "
    }
}

/*
 * Builds, when invoked, a log line for one cell during page loading; a null model prints as null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class LoadPageCellLog(
    private val cellId: String,
    private val dataModel: CSCellModel?
) : () -> String {
    override fun invoke(): String {
        return "loadPage cellId: $cellId ,dataModel:$dataModel "
    }
}

/*
 * Builds, on invoke, a log line with a cell's id and type and its model's view type, reuse id and
 * about value.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

class CellViewTypeMessage(private val cellId: String, private val cellType: String, private val thisApply:CSCellModel) : Function0<String> {
    override fun invoke() = "updateRecyclerViewData cellId: $cellId cellType:${cellType} viewType:${thisApply.viewType} reuseId:${thisApply.reuseId} about:${thisApply.getStringValue("about")}"
}

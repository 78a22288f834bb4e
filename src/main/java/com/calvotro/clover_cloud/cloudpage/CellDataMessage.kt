/*
 * Builds a log line naming a cell id and its data model, only when invoked.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

class CellDataMessage ( private val cellId: String, private val dataModel: CSCellModel) : Function0<String> {
    override fun invoke() = "updateRecyclerViewData cellId: $cellId ,dataModel:$dataModel "

}

/*
 * Builds, when invoked, a log line listing the BODY section's cell pairs while the cell map loads.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class LoadCellMapBodyLog(
    private val bodyCellIdArray: List<Pair<String, CSCellModel?>?>?
) : () -> String {
    override fun invoke(): String {
        return "loadCellMapByData BODY bodyCellIdArray: $bodyCellIdArray "
    }
}

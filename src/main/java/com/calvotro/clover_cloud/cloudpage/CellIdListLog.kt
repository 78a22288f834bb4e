/*
 * Formats the raw cell-id string, its parsed list and the page position into one log line; any
 * null prints as null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.PagePosition

internal class CellIdListLog(
    private val cellIdArray: String?,
    private val cellIdList: List<String>?,
    private val pos: PagePosition?
) :  () -> String {
    override fun invoke(): String =
        "cellIdArray:" + cellIdArray + " ,cellIdList\uff1a" + cellIdList + " key:" + pos
}

/*
 * Builds a log line for one cell, combining its type for the page with every key-value stored
 * under that cell id, both looked up when invoked.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class CellTypeLog(
    private val cellId: String,
    private val controller: CSCloudPageController,
    private val pageId: String
) :    () -> String {
    override fun invoke(): String =
        ("getCellType cellId\uff1a" + cellId + " type:"+ controller.container.getCellType(pageId, cellId)+",data:"
                + controller.container.state().cellKeyValue().getAllKeyValueForExternal(cellId)?.stringValue())
}

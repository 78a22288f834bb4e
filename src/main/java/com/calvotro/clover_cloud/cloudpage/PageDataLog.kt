/*
 * Log message printing a list of cell id and cell model pairs through their toString.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

internal class PageDataLog(
    private val pageData: List<Pair<String, CSCellModel>>
) :  () -> String {
    override fun invoke(): String = "pageData\uff1a" + pageData
}

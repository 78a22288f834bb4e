/*
 * Builds, on invoke, a log line with a page id and the full list of cell ids and models.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.models.CSCellModel

class RecyclerViewDataStartMessage ( private val data: List<Pair<String,CSCellModel>>,   private val pageId: String) : Function0<String> {

    override fun invoke() = "generateRecyclerViewByData start data: $data ,pageId:$pageId"

}

/*
 * Lazy log message describing one batch of an id-list lookup: the batch number, the batch size and
 * the total unique id count.
 */
package com.calvotro.cldb_android

internal class GetLocalRelationModelByIdListBatch(
    private val index: Int,
    private val batch: List<String>,
    private val uniqueModelIdList: List<String>
) : () -> String {
    override fun invoke(): String {
        // index is zero-based but printed one-based, so index 0 prints batch:1.
        return "getLocalRelationModelByIdList " +
            "batch:" + (index + 1) +
            ", batchSize:" + batch.size +
            ", total:" + uniqueModelIdList.size
    }
}

/*
 * Builds a log message naming a received commit batch, only when a logger invokes it.
 */
package com.calvotro.cldb_android

import com.calvotro.daysmatter.CommitBatch

class BatchReceivedLog(
    private val commitBatch: CommitBatch,
) : () -> String {
    override fun invoke(): String {
        return "applyUnappliedAll: received batch:$commitBatch"
    }
}

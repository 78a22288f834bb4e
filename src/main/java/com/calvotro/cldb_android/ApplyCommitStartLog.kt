/*
 * Lazily builds the log line for the start of a ClCommitData apply; size prints null without
 * commits.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitData

class ApplyCommitStartLog(
    private val data: ClCommitData,
) : () -> String {
    override fun invoke(): String {
        return "applyUnappliedAll: user group:${data.apply_group_id} size:${data.commits?.size}"
    }
}

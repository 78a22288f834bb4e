/*
 * Builds on each call a log line with the apply group id and commit count.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitData

class ApplyGroupLog(
    private val commitList: ClCommitData,
) : () -> String {
    override fun invoke(): String {
        return "applyUnappliedAll id " + commitList.apply_group_id + ": common size:" + commitList.commits?.size
    }
}

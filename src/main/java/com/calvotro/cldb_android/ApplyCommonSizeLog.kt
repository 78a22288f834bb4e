/*
 * Builds on each call a log line with the commit count; a null list prints "null".
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitData

class ApplyCommonSizeLog(
    private val commitList: ClCommitData,
) : () -> String {
    override fun invoke(): String {
        return "applyUnappliedAll: common size:" + commitList.commits?.size + " finished "
    }
}

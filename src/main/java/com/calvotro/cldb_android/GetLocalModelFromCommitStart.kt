/*
 * Lazy log message giving the commit count at the start of scanning.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitData

/**
 * `getLocalModelFromCommit` 开始时输出 commit 数量。
 */
internal class GetLocalModelFromCommitStart(private val commitData: ClCommitData) : () -> String {
    /**
     * commits must be non-null at invocation, or the !! throws.
     */
    override fun invoke(): String {
        return "getLocalModelFromCommit start " + "commits!!.size: " + commitData.commits!!.size + " ========="
    }
}

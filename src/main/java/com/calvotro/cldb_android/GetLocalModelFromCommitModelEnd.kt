/*
 * Lazy log message for the end of one model's processing, showing the schema name and the
 * nanoseconds since startNano at invocation.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClModel

/**
 * 每处理一个 model 结束后记录，包含本次耗时（纳秒）。
 */
internal class GetLocalModelFromCommitModelEnd(
    private val clModelSchema: ClModel?,
    private val startNano: Long
) : () -> String {
    /**
     * Requires a non-null schema, because the !! throws NullPointerException otherwise.
     */
    override fun invoke(): String {
        return "getLocalModelFromCommit end " + "clModelSchema:" + clModelSchema!!.name + " - " + (System.nanoTime() - startNano)
    }
}

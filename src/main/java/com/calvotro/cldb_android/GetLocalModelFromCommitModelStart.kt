/*
 * Lazy log message for the start of one model's processing, showing the schema name and the
 * nanoseconds since startNano at invocation.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClModel

/**
 * 每处理一个 model 开始前记录，包含已运行时间（纳秒）。
 */
internal class GetLocalModelFromCommitModelStart(
    private val clModelSchema: ClModel?,
    private val startNano: Long
) : () -> String {
    /**
     * Requires a non-null schema, because the !! throws NullPointerException otherwise.
     */
    override fun invoke(): String {
        return "getLocalModelFromCommit start " + "clModelSchema:" + clModelSchema!!.name + " - " + (System.nanoTime() - startNano) + " "
    }
}

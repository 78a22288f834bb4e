/*
 * Lazy log message giving the result map's size when scanning ends; entries with false values
 * still count.
 */
package com.calvotro.cldb_android

/**
 * `getLocalModelFromCommit` 结束时输出本次扫描到的本地 model 数量。
 */
internal class GetLocalModelFromCommitResult(private val result: Map<Any, Boolean>) : () -> String {
    override fun invoke(): String {
        return "getLocalModelFromCommit end " + "result:" + result.size + " ========="
    }
}

/*
 * Lazy log message giving the nanoseconds since startNano, measured when the message is built
 * rather than when the object is created.
 */
package com.calvotro.cldb_android

/**
 * 记录 localModel 的耗时（纳秒）。
 */
internal class GetLocalModelFromCommitLocalModelElapsed(private val startNano: Long) : () -> String {
    override fun invoke(): String {
        return "getLocalModelFromCommit localModel - ${System.nanoTime() - startNano}"
    }
}

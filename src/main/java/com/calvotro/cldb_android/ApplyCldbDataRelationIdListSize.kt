/*
 * Lazy log message giving the relation id list's size, read at the moment of invocation.
 */
package com.calvotro.cldb_android

internal class ApplyCldbDataRelationIdListSize(private val relationIdList: List<String>) : () -> String {
    override fun invoke(): String {
        return "applyCldbData relationIdList size = ${relationIdList.size}"
    }
}

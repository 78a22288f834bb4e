/*
 * Lazy log-message supplier that reports how many entries the local model map holds, formatted
 * only when invoked.
 */
package com.calvotro.cldb_android

internal class ApplyCldbDataLocalModelListSize(private val localModelList: Map<Any, Boolean>) : () -> String {
    override fun invoke(): String {
        return "applyCldbData: " + "localModelList size = " + localModelList.size + " !!!!!"
    }
}

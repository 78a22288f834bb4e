/*
 * Constant lazy log message marking the start of local-model collection from commits.
 */
package com.calvotro.cldb_android

internal object ApplyCldbDataLocalModelStart : () -> String {
    override fun invoke(): String {
        return "applyCldbData  getLocalModelFromCommit start !!!!"
    }
}

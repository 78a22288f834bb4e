/*
 * Constant lazy log message marking that saving relations has finished.
 */
package com.calvotro.cldb_android

internal object ApplyCldbDataSaveRelationEnd : () -> String {
    override fun invoke() = "applyCldbData saveRelation end"
}

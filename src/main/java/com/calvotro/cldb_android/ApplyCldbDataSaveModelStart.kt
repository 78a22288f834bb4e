/*
 * Constant lazy log message marking that saving models has begun.
 */
package com.calvotro.cldb_android

internal object ApplyCldbDataSaveModelStart : () -> String {
    override fun invoke(): String {
        return "applyCldbData localDbController saveModel start"
    }
}

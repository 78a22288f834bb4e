/*
 * Constant lazy log message marking that saving models has finished.
 */
package com.calvotro.cldb_android

internal object ApplyCldbDataSaveModelEnd : () -> String {
    override fun invoke(): String = "applyCldbData localDbController saveModel end"
}

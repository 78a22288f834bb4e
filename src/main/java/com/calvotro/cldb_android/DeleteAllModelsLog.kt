/*
 * Constant lazy log message written before all stored models are deleted.
 */
package com.calvotro.cldb_android

internal object DeleteAllModelsLog : () -> String {
    override fun invoke() = "UserModelController deleteAllModels"
}

/*
 * Lazy log message printing the model's toString() form, formatted only when invoked.
 */
package com.calvotro.cldb_android

internal class ModelToCommitDataModel(model: Any) : () -> String {
    private val model: Any = model

    override fun invoke(): String = "modelToCommitData model: $model"
}

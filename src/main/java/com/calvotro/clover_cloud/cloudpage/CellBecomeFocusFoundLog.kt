/*
 * Produces a log line reporting a successful cellBecomeFocus lookup, embedding the View's toString
 * with the page and cell identifiers.
 */
package com.calvotro.clover_cloud.cloudpage

import android.view.View
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class CellBecomeFocusFoundLog(
    private val view: View,
    private val pageId: String,
    private val cellId: String
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String =
        "cellBecomeFocus find success view:$view pageId:$pageId ,cellID:$cellId"
}

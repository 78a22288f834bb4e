/*
 * Renders the page and cell identifiers of a cellBecomeFocus call as one log line, passing labels
 * and values in alternating order to ReceivedMessageFormat.format.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.ReceivedMessageFormat

internal class CellBecomeFocusLog(
    private val pageId: String,
    private val cellId: String
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String =
        ReceivedMessageFormat.format("cellBecomeFocus pageId:", pageId, " ,cellID:", cellId)
}

/*
 * Records the inputs of a getDateFormattedString call in one log line: the timestamp as a Double,
 * the format pattern, the localized flag and customLocale.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class GetDateFormattedStringLog(
    private val timestamp: Double,
    private val format: String,
    private val localized: Boolean,
    private val customLocale: String
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String =
        "getDateFormattedString timestamp:$timestamp ,format:$format ,localized:$localized ,customLocale:$customLocale"
}

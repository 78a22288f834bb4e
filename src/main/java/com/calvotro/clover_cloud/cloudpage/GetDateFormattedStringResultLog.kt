/*
 * Logs the outcome of getDateFormattedString: a StringBuilder is seeded with the timestamp and
 * format, then StringBuilderFinisher.finish receives it along with the result label and thisApply,
 * the formatted string.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.StringBuilderFinisher

internal class GetDateFormattedStringResultLog(
    private val timestamp: Double,
    private val format: String,
    private val thisApply: String
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String =
        StringBuilderFinisher.finish(StringBuilder("getDateFormattedString timestamp:").append(
            timestamp
        ).append(" ,format:").append(format), " ,result:", thisApply)
}

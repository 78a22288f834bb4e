/*
 * Describes a failed getResponse call: StringBuilderFactory.create assembles the path and method
 * with their labels, then only the exception's message, not its type or stack trace, is appended.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.StringBuilderFactory

internal class GetResponseErrorLog(
    private val path: String,
    private val method: String,
    private val e: Exception
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = StringBuilderFactory.create("getResponse error path:", path, " method:", method,
        " error:"
    ).append(e.message).toString()
}

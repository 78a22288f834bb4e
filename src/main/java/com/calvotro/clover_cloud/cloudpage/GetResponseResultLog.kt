/*
 * Logs the outcome of a getResponse call as path, method and result; the result ExternalValue is
 * converted through stringValue, and the safe call skips that conversion when it is null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.StringBuilderFactory

internal class GetResponseResultLog(
    private val path: String,
    private val method: String,
    private val result: ExternalValue?
): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = StringBuilderFactory.create("getResponse  path:", path, " method:", method,
        " result:"
    ).append(result?.stringValue()).toString()
}

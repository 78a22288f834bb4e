/*
 * Renders the full request of a getResponse call as one log line: the resolved URL, path, method,
 * showAlert flag, URL parameters and external value.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.StringBuilderFactory

internal class GetResponseLog(
    private val realUrl: String,
    private val path: String,
    private val method: String,
    private val showAlert: Boolean,
    private val urlParams: Map<String, String>?,
    private val externalValue: ExternalValue?
): FunctionBase<String>(0), Function0<String> {
    /**
     * The first pieces go through StringBuilderFactory.create and the rest are appended;
     * externalValue is converted with stringValue only when non-null, while urlParams is appended
     * as the map itself.
     */
    override fun invoke(): String = StringBuilderFactory.create("getResponse url:", realUrl, " path:", path,
        " method:"
    ).append(method).append(" showAlert:").append(showAlert).append(
        " parameters:"
    ).append(urlParams).append(" externalValue:").append(externalValue?.stringValue()).toString()
}

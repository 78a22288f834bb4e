/*
 * Builds a log line by passing the label "canSegueTab name:" and the stored name to
 * AssetUrlBuilder.build on each invocation.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.AssetUrlBuilder
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class CanSegueTabLog(private val name: String): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = AssetUrlBuilder.build("canSegueTab name:", name)
}

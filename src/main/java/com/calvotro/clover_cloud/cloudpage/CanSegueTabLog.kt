package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.AssetUrlBuilder
import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * Log message for canSegueTab. The label and name are passed to AssetUrlBuilder.build.
 */
internal class CanSegueTabLog(private val name: String): FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String = AssetUrlBuilder.build("canSegueTab name:", name)
}

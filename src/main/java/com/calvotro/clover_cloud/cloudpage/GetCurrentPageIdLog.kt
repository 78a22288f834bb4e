package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * Fixed message for a getCurrentPageId call, which takes no arguments.
 */
internal object GetCurrentPageIdLog: FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String = "getCurrentPageId"
}

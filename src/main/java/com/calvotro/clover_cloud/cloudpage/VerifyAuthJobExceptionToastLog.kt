package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * Fixed log text for the exception toast; "main |" marks the main-thread side.
 */
object VerifyAuthJobExceptionToastLog : FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String {
        return "main | job exception toast"
    }
}

package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * Fixed log text for when the loading dialog is shown on the main thread.
 */
object VerifyAuthShowDialogLog : FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String {
        return "main | show dialog"
    }
}

package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0 as ClickAction
import com.calvotro.daysmatter.FunctionBase

/**
 * Fixed log text for when the delayed dialog job begins.
 */
object VerifyAuthDialogDelayStartLog : FunctionBase<String>(0), ClickAction<String> {
    override fun invoke(): String {
        return "bg | dialogDelayJob start"
    }
}

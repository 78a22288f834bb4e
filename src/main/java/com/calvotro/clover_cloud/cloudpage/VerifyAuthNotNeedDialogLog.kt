/*
 * Supplies the constant log text VerifyAuthDialogJob records when it decides no loading dialog is
 * needed.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

object VerifyAuthNotNeedDialogLog: FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String = "bg | not need show dialog"
}

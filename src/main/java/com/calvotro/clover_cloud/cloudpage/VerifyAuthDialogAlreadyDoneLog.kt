/*
 * Supplies a fixed background-thread log message saying the job is already done, so no dialog is
 * shown.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

object VerifyAuthDialogAlreadyDoneLog : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "bg | job already done, do not show dialog"
    }
}

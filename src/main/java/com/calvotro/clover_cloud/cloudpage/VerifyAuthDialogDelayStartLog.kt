/*
 * Supplies a fixed background-thread log message marking the start of the delayed dialog job.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

object VerifyAuthDialogDelayStartLog : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "bg | dialogDelayJob start"
    }
}

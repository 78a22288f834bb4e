/*
 * Supplies a fixed main-thread log message marking the moment the loading dialog is shown.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

object VerifyAuthShowDialogLog : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "main | show dialog"
    }
}

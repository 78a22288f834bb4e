/*
 * Supplies a fixed main-thread log message noting that the job's exception toast step is running.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

object VerifyAuthJobExceptionToastLog : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "main | job exception toast"
    }
}

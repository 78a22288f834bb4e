/*
 * Builds the background-thread log message for an exception thrown by the login job, appending the
 * exception as formatted by ExceptionFormatter.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.ExceptionFormatter
import com.calvotro.daysmatter.FunctionBase

class VerifyAuthJobThrewExceptionLog(private val e: Exception) : FunctionBase<String>(0),
    Function0<String> {
    override fun invoke(): String {
        return "bg | job threw exception:" + ExceptionFormatter.format(
            e
        )
    }
}

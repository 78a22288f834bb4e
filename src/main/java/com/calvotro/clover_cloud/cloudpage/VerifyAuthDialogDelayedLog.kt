/*
 * Builds a log message giving how many milliseconds the dialog job was delayed, using the delay
 * passed at construction.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.Strings

class VerifyAuthDialogDelayedLog(private val dialogDelayMills: Long) : FunctionBase<String>(0),
    Function0<String> {
    override fun invoke(): String {
        return Strings.concat(dialogDelayMills, "bg | dialogDelayJob delayed ", "ms")
    }
}

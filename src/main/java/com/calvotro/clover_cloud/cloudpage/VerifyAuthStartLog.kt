/*
 * Marks the start of auth verification and names the thread on which this message is evaluated.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal object VerifyAuthStartLog: FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "verifyAuth start thread:" + Thread.currentThread().name
    }
}

/*
 * Reports the verification result by reading the shared flag when invoked, so it shows any update
 * made before then.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class VerifyAuthResultLog(private val result: Ref.BooleanRef) : FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "verifyAuth result:${result.value}"
    }
}

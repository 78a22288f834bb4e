/*
 * Logs only whether the password is empty, putting a placeholder in place of its text so the
 * message never contains it.
 */
package com.calvotro.clover_cloud.cloudpage

import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class VerifyAuthPasswordLog (private val password: String): FunctionBase<String>(0), Function0<String> {
    override fun invoke(): String {
        return "verifyAuth password:" + if (password.isEmpty()) "<empty>" else "<hidden>"
    }
}

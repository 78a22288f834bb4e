/*
 * Log message for an operator registration, built only when invoked; the operator prints as
 * unsigned, so -1 appears as 4294967295.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ScriptEvaluator

internal class RegisterExternalOperatorLog(private val oper: Int, private val evaluator: ScriptEvaluator) : () -> String {
    override fun invoke() = "registerExternalOperator evaluate oper:${oper.toUInt()} evaluator：$evaluator"
}

/*
 * Single-method callback that evaluates an integer id with a ScriptEvaluator and returns an
 * ExternalValue.
 */
package com.prilelin.cldp

interface ExternalScriptOperator {
    @Throws(InternalException::class, InterruptedException::class)
    fun evaluate_qim9Vi0(id: Int, evaluator: ScriptEvaluator): ExternalValue
}

/*
 * Log message built only when invoked, holding a script handler type and its JSON arguments.
 */
package com.calvotro.clover_cloud.cloudpage

internal class EvaluateScriptLog(
    private val type: ScriptHandlerKeyType,
    private val jsonArguments: String,
) : () -> String {
    override fun invoke() = " evaluateScript type:$type jsonArguments:$jsonArguments"
}

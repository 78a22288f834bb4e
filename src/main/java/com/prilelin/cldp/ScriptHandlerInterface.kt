/*
 * Declares the handler's three operations: applying a lambda, evaluating a script with a context,
 * and evaluating a script set by name. Each returns a nullable ScriptResult.
 */
package com.prilelin.cldp

interface ScriptHandlerInterface {
    
    fun applyLambda(`lambda`: MudLambda, `arguments`: ExternalValue): ScriptResult?
    
    fun evaluateScript(`script`: ExternalValue, `arguments`: ExternalValue, `context`: ExternalValue): ScriptResult?
    
    @Throws(InternalException::class)
    fun evaluateScriptSet(`scriptSet`: ExternalScriptSet, `name`: String, `arguments`: ExternalValue): ScriptResult?
    
}

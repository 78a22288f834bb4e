/*
 * Declares the evaluator's lookups: nullable external values by argument index, by org index or
 * for the context, and lambdas by index.
 */
package com.prilelin.cldp

interface ScriptEvaluatorInterface {
    
    fun argExternal(`index`: UInt): ExternalValue?
    
    @Throws(InternalException::class)
    fun contextExternal(): ExternalValue?
    
    @Throws(InternalException::class)
    fun lambda(`index`: UInt): MudLambda
    
    @Throws(InternalException::class)
    fun orgExternal(`index`: UInt): ExternalValue?
    
}

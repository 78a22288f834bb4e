/*
 * Pairs a value with an optional context; both properties can be reassigned.
 */
package com.prilelin.cldp

data class ScriptResult (
    var `value`: ExternalValue, 
    var `context`: ExternalValue?
)

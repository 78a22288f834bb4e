/*
 * Contract for ExternalScriptSet: one update taking an ExternalValue of mappings, which may throw
 * InternalException.
 */
package com.prilelin.cldp

interface ExternalScriptSetInterface {
    @Throws(InternalException::class)
    fun update(mappings: ExternalValue): Unit

}

/*
 * Declares StateKeyValue's operations: per-tid reads that may return null, and writes, removals
 * and observer registration, which are declared to throw InternalException.
 */
package com.prilelin.cldp

interface StateKeyValueInterface {
    fun `getAllKeyValueForExternal`(`tid`: String): ExternalValue?
    fun `getValueForExternal`(`tid`: String, `key`: String): ExternalValue?
    @Throws(InternalException::class)
    fun `insertValueFromExternal`(`tid`: String, `key`: String, `value`: ExternalValue, `passChanged`: Boolean)
    @Throws(InternalException::class)
    fun `register`(`observer`: StateObserver)
    @Throws(InternalException::class)
    fun `remove`(`tid`: String, `key`: String, `passChanged`: Boolean)
}

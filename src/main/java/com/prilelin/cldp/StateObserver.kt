/*
 * Callbacks for StateKeyValue.register, reporting target changes, clears and old and new values.
 */
package com.prilelin.cldp

public interface StateObserver {

    fun `passChangedValue`(): Boolean
    fun `targetChanged`(`target`: String)
    fun `targetCleared`(`target`: String)
    fun `valueChanged`(`tid`: String, `key`: String, `old`: ExternalValue?, `new`: ExternalValue?, `passChanged`: Boolean)
    
}

/*
 * Declares four parameterless queries, each returning a StateKeyValue, which State implements.
 */
package com.prilelin.cldp

public interface StateInterface {
    
    fun `cellKeyValue`(): StateKeyValue
    
    fun `pageCtrl`(): StateKeyValue
    
    fun `pagePositions`(): StateKeyValue
    
    fun `pageScope`(): StateKeyValue
    
}

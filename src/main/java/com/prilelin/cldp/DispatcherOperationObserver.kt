/*
 * Callback pair that receives a Long operation id, one call for pushed and one for popped.
 */
package com.prilelin.cldp

interface DispatcherOperationObserver {
    fun pushed(operationId: Long)
    fun poped(operationId: Long)
}

/*
 * Mirrors a native table of four callback slots for an operation observer as a JNA Structure,
 * whose memory layout follows the FieldOrder list. The UniffiByValue subclass is the form passed
 * by value, and uniffiSetValue fills one table from another.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

/**
 * The order here fixes each slot's offset in native memory, so it must match the native struct
 * exactly.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "pushed", "poped")
internal open class UniffiVTableCallbackInterfaceDispatcherOperationObserver(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var pushed: UniffiCallbackInterfaceDispatcherOperationObserverMethod0? = null,
    @JvmField internal var poped: UniffiCallbackInterfaceDispatcherOperationObserverMethod1? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        pushed: UniffiCallbackInterfaceDispatcherOperationObserverMethod0? = null,
        poped: UniffiCallbackInterfaceDispatcherOperationObserverMethod1? = null,
    ): UniffiVTableCallbackInterfaceDispatcherOperationObserver(uniffiFree, uniffiClone, pushed, poped,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceDispatcherOperationObserver) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        pushed = other.pushed
        poped = other.poped
    }

}

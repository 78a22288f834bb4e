/*
 * Holds a native table of five callback slots for an external store as a JNA Structure, laid out
 * in the order FieldOrder lists. Each slot defaults to null, and the by-value subclass lets the
 * table travel by value rather than as a pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "getExternalValue", "remove", "clear")
internal open class UniffiVTableCallbackInterfaceExternalStore(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var getExternalValue: UniffiCallbackInterfaceExternalStoreMethod0? = null,
    @JvmField internal var remove: UniffiCallbackInterfaceExternalStoreMethod1? = null,
    @JvmField internal var clear: UniffiCallbackInterfaceExternalStoreMethod2? = null,
) : Structure() {
    /**
     * Structure.ByValue tells JNA to copy the whole struct into a call instead of passing its
     * address.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        getExternalValue: UniffiCallbackInterfaceExternalStoreMethod0? = null,
        remove: UniffiCallbackInterfaceExternalStoreMethod1? = null,
        clear: UniffiCallbackInterfaceExternalStoreMethod2? = null,
    ): UniffiVTableCallbackInterfaceExternalStore(uniffiFree, uniffiClone, getExternalValue, remove, clear,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceExternalStore) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        getExternalValue = other.getExternalValue
        remove = other.remove
        clear = other.clear
    }

}

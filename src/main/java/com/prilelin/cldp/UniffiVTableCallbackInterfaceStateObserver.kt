/*
 * Models a native table of six callback slots for a state observer as a JNA Structure, laid out in
 * FieldOrder order. A UniffiByValue instance can be handed over by value, and uniffiSetValue
 * overwrites all six slots with those of another table, so the copy mirrors it slot for slot.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "passChangedValue", "valueChanged", "targetChanged", "targetCleared")
internal open class UniffiVTableCallbackInterfaceStateObserver(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var passChangedValue: UniffiCallbackInterfaceStateObserverMethod0? = null,
    @JvmField internal var valueChanged: UniffiCallbackInterfaceStateObserverMethod1? = null,
    @JvmField internal var targetChanged: UniffiCallbackInterfaceStateObserverMethod2? = null,
    @JvmField internal var targetCleared: UniffiCallbackInterfaceStateObserverMethod3? = null,
) : Structure() {
    /**
     * Constructor arguments pass straight to the parent, so any slot left out stays null.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        passChangedValue: UniffiCallbackInterfaceStateObserverMethod0? = null,
        valueChanged: UniffiCallbackInterfaceStateObserverMethod1? = null,
        targetChanged: UniffiCallbackInterfaceStateObserverMethod2? = null,
        targetCleared: UniffiCallbackInterfaceStateObserverMethod3? = null,
    ): UniffiVTableCallbackInterfaceStateObserver(uniffiFree, uniffiClone, passChangedValue, valueChanged, targetChanged, targetCleared,), Structure.ByValue

   /**
    * References are copied rather than the callback objects, so both tables then share the same
    * instances.
    */
   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceStateObserver) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        passChangedValue = other.passChangedValue
        valueChanged = other.valueChanged
        targetChanged = other.targetChanged
        targetCleared = other.targetCleared
    }

}

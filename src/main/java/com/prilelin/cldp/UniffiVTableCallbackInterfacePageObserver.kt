/*
 * Represents a native table of five callback slots for a page observer as a JNA Structure.
 * FieldOrder sets the memory layout, @JvmField turns each property into a plain field that JNA can
 * reflect over, and uniffiSetValue copies every slot from another table into this one.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

/**
 * Adding, removing or reordering a name here shifts every later slot's offset in native memory.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "pageBeginLoadingFromNetwork", "pageEndLoadingFromNetwork", "pageUpdated")
internal open class UniffiVTableCallbackInterfacePageObserver(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var pageBeginLoadingFromNetwork: UniffiCallbackInterfacePageObserverMethod0? = null,
    @JvmField internal var pageEndLoadingFromNetwork: UniffiCallbackInterfacePageObserverMethod1? = null,
    @JvmField internal var pageUpdated: UniffiCallbackInterfacePageObserverMethod2? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        pageBeginLoadingFromNetwork: UniffiCallbackInterfacePageObserverMethod0? = null,
        pageEndLoadingFromNetwork: UniffiCallbackInterfacePageObserverMethod1? = null,
        pageUpdated: UniffiCallbackInterfacePageObserverMethod2? = null,
    ): UniffiVTableCallbackInterfacePageObserver(uniffiFree, uniffiClone, pageBeginLoadingFromNetwork, pageEndLoadingFromNetwork, pageUpdated,), Structure.ByValue

   /**
    * Only the Java fields change here; JNA syncs them to native memory on its next write.
    */
   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePageObserver) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        pageBeginLoadingFromNetwork = other.pageBeginLoadingFromNetwork
        pageEndLoadingFromNetwork = other.pageEndLoadingFromNetwork
        pageUpdated = other.pageUpdated
    }

}

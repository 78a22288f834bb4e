/*
 * Describes a native table of three callback slots for an external script operator as a JNA
 * Structure laid out in FieldOrder order, with a by-value subclass and a field-copy helper.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "evaluate")
internal open class UniffiVTableCallbackInterfaceExternalScriptOperator(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var evaluate: UniffiCallbackInterfaceExternalScriptOperatorMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        evaluate: UniffiCallbackInterfaceExternalScriptOperatorMethod0? = null,
    ): UniffiVTableCallbackInterfaceExternalScriptOperator(uniffiFree, uniffiClone, evaluate,), Structure.ByValue

   /**
    * Only the Java field references are copied; native memory changes when JNA next writes this
    * structure.
    */
   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceExternalScriptOperator) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        evaluate = other.evaluate
    }

}

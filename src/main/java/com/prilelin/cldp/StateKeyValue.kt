/*
 * Wraps a native key-value state object held by pointer, so Kotlin can read, insert and remove
 * ExternalValue entries grouped under a tid string and register a StateObserver. Each method
 * lowers its arguments with FfiConverter objects and calls the matching _UniFFILib.INSTANCE
 * function inside rustCall with a status. All of that runs within callWithPointer, which supplies
 * the pointer as it. Reads lift the reply into a nullable ExternalValue through
 * FfiConverterOptionalTypeExternalValue.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

class StateKeyValue: FFIObject, StateKeyValueInterface {
    /**
     * Adopts a pointer already obtained from the native side; no native constructor runs here.
     */
    constructor(pointer: Pointer): super(pointer)

    override fun freeRustArcPtr() {
        // Frees the native object through this.pointer directly, not through callWithPointer.
        rustCall() { status ->
            _UniFFILib.INSTANCE.ffi_CLDP_aa23_StateKeyValue_object_free(this.pointer, status)
        }
    }

    /**
     * Takes only tid and returns a single ExternalValue covering its keys, or null when the lifted
     * option is empty.
     */
    override fun `getAllKeyValueForExternal`(`tid`: String): ExternalValue? =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_StateKeyValue_get_all_key_value_for_external(it, FfiConverterString.lower(`tid`),  _status)
            }
        }.let {
            FfiConverterOptionalTypeExternalValue.lift(it)
        }
    

    override fun `getValueForExternal`(`tid`: String, `key`: String): ExternalValue? =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_StateKeyValue_get_value_for_external(it, FfiConverterString.lower(`tid`),FfiConverterString.lower(`key`),  _status)
            }
        }.let {
            FfiConverterOptionalTypeExternalValue.lift(it)
        }
    

    @Throws(InternalException::class)
    override fun `insertValueFromExternal`(`tid`: String, `key`: String, `value`: ExternalValue, `passChanged`: Boolean) =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_StateKeyValue_insert_value_from_external(it, FfiConverterString.lower(`tid`),FfiConverterString.lower(`key`),FfiConverterTypeExternalValue.lower(`value`),FfiConverterBoolean.lower(`passChanged`),  _status)
            }
        }
    

    @Throws(InternalException::class)
    override fun `register`(`observer`: StateObserver) =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_StateKeyValue_register(it, FfiConverterTypeStateObserver.lower(`observer`),  _status)
            }
        }
    

    @Throws(InternalException::class)
    override fun `remove`(`tid`: String, `key`: String, `passChanged`: Boolean) =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_StateKeyValue_remove(it, FfiConverterString.lower(`tid`),FfiConverterString.lower(`key`),FfiConverterBoolean.lower(`passChanged`),  _status)
            }
        }
    
}

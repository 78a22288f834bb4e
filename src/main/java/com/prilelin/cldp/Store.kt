/*
 * Wraps a native store addressed by plain string keys, either created from a path or adopted from
 * an existing pointer. Every method passes its arguments through FfiConverter objects into a
 * _UniFFILib.INSTANCE function run by rustCall inside callWithPointer. getValueForExternal lifts
 * the reply into a nullable ExternalValue. Unlike StateKeyValue, keys carry no tid, and no method
 * declares InternalException.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

class Store: FFIObject, StoreInterface {

  /**
   * Creates the native store for path first, then hands the returned pointer to the pointer
   * constructor.
   */
  public constructor(`path`: String) : this(rustCall() { _status ->
    _UniFFILib.INSTANCE.CLDP_aa23_Store_new(FfiConverterString.lower(`path`), _status)
})
    constructor(pointer: Pointer) : super(pointer)

    override fun freeRustArcPtr() {
        rustCall() { status ->
            _UniFFILib.INSTANCE.ffi_CLDP_aa23_Store_object_free(this.pointer, status)
        }
    }

    override fun `clear`() =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Store_clear(it, _status)
            }
        }
    

    override fun `getValueForExternal`(`key`: String): ExternalValue? =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Store_get_value_for_external(it, FfiConverterString.lower(`key`),  _status)
            }
        }.let {
            FfiConverterOptionalTypeExternalValue.lift(it)
        }
    

    override fun `insertValueFromExternal`(`key`: String, `value`: ExternalValue) =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Store_insert_value_from_external(it, FfiConverterString.lower(`key`),FfiConverterTypeExternalValue.lower(`value`),  _status)
            }
        }
    

    /**
     * Lowers the ExternalStore with its converter and passes it to the native store.
     */
    override fun `registerExternalStore`(`store`: ExternalStore) =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Store_register_external_store(it, FfiConverterTypeExternalStore.lower(`store`),  _status)
            }
        }
    

    override fun `remove`(`key`: String) =
        callWithPointer {
            rustCall() { _status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Store_remove(it, FfiConverterString.lower(`key`),  _status)
            }
        }
    
}

/*
 * Owns a native object through a JNA pointer: the no-argument constructor creates one by a native
 * call and hands the pointer to FFIObject, and freeRustArcPtr releases it. Both calls report
 * through a fresh RustCallStatus that is checked in the same fixed order.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

// An implementation of a [MudLambda] backed by a Rust struct with a handle.
class MudLambda(
    pointer: Pointer
) : FFIObject(pointer), MudLambdaInterface {

    @Suppress("SpreadOperator")
    constructor() :
        this(
    kotlin.run {
        val status = RustCallStatus()
        val newPointer = _UniFFILib.INSTANCE.CLDP_aa23_MudLambda_new(status)
        // Any nonzero code throws, so a failed call never reaches FFIObject; code 1 gives a
        // generic InternalException, and a panic uses its buffer text when non-empty.
        if (!status.isSuccess()) {
            if (status.isError()) {
                throw NullCallStatusErrorHandler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: ${status.code}")
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
        newPointer
    }
    )

    // Frees the Rust object behind this pointer.
    override fun freeRustArcPtr() {
        // Passes this.pointer to the native free; the object is unusable afterwards.
        val status = RustCallStatus()
        _UniFFILib.INSTANCE.ffi_CLDP_aa23_MudLambda_object_free(this.pointer, status)
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw NullCallStatusErrorHandler.lift(status.error_buf)
        }
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }
}

/*
 * Wraps a native ExternalScriptSet object reached through JNA and the _UniFFILib bindings. The
 * no-argument constructor asks the native side to create one, and the Pointer constructor adopts
 * an existing pointer. update lowers an ExternalValue and passes it to the native object while
 * holding a call count, and freeRustArcPtr releases that object. Every native call fills a
 * RustCallStatus, and any non-success code is turned into an exception.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

class ExternalScriptSet: FFIObject, ExternalScriptSetInterface {
    /**
     * Creates the native object first and hands the returned pointer to the Pointer constructor,
     * so a failed status throws before any wrapper exists.
     */
    constructor() :
    this(
    kotlin.run {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        val newPointer = _UniFFILib.INSTANCE.CLDP_aa23_ExternalScriptSet_new(status)
        // For an error code, the handler lifts the error buffer into the thrown exception. An
        // unknown code, a panic with a message buffer and a bare panic each become an
        // InternalException.
        if (!status.isSuccess()) {
            if (status.isError()) {
                throw handler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: " + status.code)
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
        newPointer
    }
    )

    constructor(pointer: Pointer) : super(pointer)

    override fun freeRustArcPtr() {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        _UniFFILib.INSTANCE.ffi_CLDP_aa23_ExternalScriptSet_object_free(this.pointer, status)
        if (!status.isSuccess()) {
            if (status.isError()) {
                throw handler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: " + status.code)
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
    }

    @Throws(InternalException::class) override fun update(mappings: ExternalValue) {
        // Keep the native object alive for the duration of the call.
        while (true) {
            // A count of zero means the object was destroyed, and Long.MAX_VALUE would overflow. A
            // failed compareAndSet means another thread changed the count, so the loop re-reads
            // it.
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                break
            }
        }
        try {
            val pointer = this.pointer
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_ExternalScriptSet_update(pointer, FfiConverterTypeExternalValue.lower(mappings), status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: " + status.code)
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            // For example, a count of 1 becomes 2 during the call and 1 afterward, so nothing is
            // freed. The native object is released only when this decrement reaches zero.
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
}

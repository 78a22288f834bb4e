/*
 * Wraps a native object held through a JNA Pointer and exposes four queries that each return a
 * StateKeyValue. Every query first raises the inherited callCounter so the native object stays
 * alive, calls its own native function with a fresh RustCallStatus, and turns any non-success
 * status into an exception. It then lowers the counter and converts the raw result. When a
 * decrement reaches zero, freeRustArcPtr passes the pointer to the native free function, so no
 * query may run once the counter has hit zero.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

public class State: FFIObject, StateInterface {
    /**
     * Hands the pointer to FFIObject; every native call below reads it back as this.pointer.
     */
    constructor(pointer: Pointer) : super(pointer) {}

    /**
     * Releases the native object; each query calls it from its finally block when the counter
     * drops to zero. The status is checked in a fixed order: success returns, an error is lifted
     * by NullCallStatusErrorHandler and thrown, a code that is neither error nor panic is reported
     * as unknown, and a panic throws its message if the error buffer holds one, otherwise a plain
     * panic message.
     */
    override fun freeRustArcPtr() {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        _UniFFILib.INSTANCE.ffi_CLDP_aa23_State_object_free(this.pointer, status)
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw handler.lift(status.error_buf)
        }
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }

    override fun `cellKeyValue`(): StateKeyValue {
        // Keep the native object alive while it is being called
        do {
            // Reads the counter and retries through compareAndSet until the increment lands
            // without another thread changing the value in between.
            val count = callCounter.get()
            // A count of zero means the native object is already released, so calling into it is
            // refused.
            if (count == 0L) {
                throw IllegalStateException(this.javaClass.simpleName + " object has already been destroyed")
            }
            // Stops count + 1 from wrapping past Long.MAX_VALUE to a negative count.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(this.javaClass.simpleName + " call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val handler = NullCallStatusErrorHandler
            // A fresh status for each native call; the native side reports success, error or panic
            // through it.
            val status = RustCallStatus()
            val returnValue = _UniFFILib.INSTANCE.CLDP_aa23_State_cell_key_value(this.pointer, status)
            // Same status order as freeRustArcPtr; any failure throws here, and the finally block
            // still lowers the counter.
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
            returnValue
        } finally {
            // Worked case: a counter of 1 becomes 2 for the call and drops back to 1 here, so
            // nothing is freed; only if the count was lowered elsewhere meanwhile does this
            // decrement reach zero and release the native object.
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        // Converts the raw return into a StateKeyValue after the counter has been lowered.
        return FfiConverterTypeStateKeyValue.lift(result)
    }

    /**
     * Same counting and status pattern as cellKeyValue, but calling the page_ctrl native function.
     */
    override fun `pageCtrl`(): StateKeyValue {
        // Keep the native object alive while it is being called
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(this.javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(this.javaClass.simpleName + " call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            val returnValue = _UniFFILib.INSTANCE.CLDP_aa23_State_page_ctrl(this.pointer, status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
            returnValue
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        return FfiConverterTypeStateKeyValue.lift(result)
    }

    /**
     * Same counting and status pattern as cellKeyValue, but calling the page_positions native
     * function.
     */
    override fun `pagePositions`(): StateKeyValue {
        // Keep the native object alive while it is being called
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(this.javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(this.javaClass.simpleName + " call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            val returnValue = _UniFFILib.INSTANCE.CLDP_aa23_State_page_positions(this.pointer, status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
            returnValue
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        return FfiConverterTypeStateKeyValue.lift(result)
    }

    /**
     * Same counting and status pattern as cellKeyValue, but calling the page_scope native
     * function.
     */
    override fun `pageScope`(): StateKeyValue {
        // Keep the native object alive while it is being called
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(this.javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(this.javaClass.simpleName + " call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            val returnValue = _UniFFILib.INSTANCE.CLDP_aa23_State_page_scope(this.pointer, status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
            returnValue
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        return FfiConverterTypeStateKeyValue.lift(result)
    }

}

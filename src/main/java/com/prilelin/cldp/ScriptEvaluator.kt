/*
 * Exposes a native script evaluator, reached through a JNA Pointer, as Kotlin calls. Each method
 * runs the native function inside callWithCounter, which holds the object alive, then checkStatus
 * turns the RustCallStatus into either success or an exception. After the counter is released, the
 * raw result is lifted into a Kotlin value. Once the shared counter reads zero, every call throws
 * IllegalStateException.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

class ScriptEvaluator(
    pointer: Pointer
) : FFIObject(pointer), ScriptEvaluatorInterface {

    // Keeps the Rust object alive for the duration of a call; the counter update is retried on concurrent changes.
    private inline fun <R> callWithCounter(block: (ptr: Pointer) -> R): R {
        while (true) {
            val count = callCounter.get()
            // Zero means the native object has already been freed, so the pointer must not be
            // used.
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            // Adding one to Long.MAX_VALUE would wrap to a negative count, so the loop is left and
            // the overflow exception below is thrown.
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    return block(this.pointer)
                } finally {
                    // Whichever call brings the count to zero frees the native object. For
                    // example, a count of 1 goes to 2 during a call and back to 1 afterwards, so
                    // nothing is freed.
                    if (callCounter.decrementAndGet() == 0L) {
                        freeRustArcPtr()
                    }
                }
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    /**
     * Checks outcomes in order. Success returns, an error status is lifted by
     * NullCallStatusErrorHandler into the thrown exception, an unknown code throws with that code,
     * and a panic throws InternalException.
     */
    private fun checkStatus(status: RustCallStatus) {
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw NullCallStatusErrorHandler.lift(status.error_buf)
        }
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        // A panic may carry its message in the error buffer
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }

    public override fun freeRustArcPtr() {
        val status = RustCallStatus()
        _UniFFILib.INSTANCE.ffi_CLDP_aa23_ScriptEvaluator_object_free(this.pointer, status)
        // A failing free raises an exception through checkStatus just like any other native call.
        checkStatus(status)
    }

    override fun argExternal(`index`: UInt): ExternalValue? =
            callWithCounter {
    val status = RustCallStatus()
    val buffer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptEvaluator_arg_external(
        it, FfiConverterUInt.lower(`index`), status)
    checkStatus(status)
    buffer
    }.let {
        FfiConverterOptionalTypeExternalValue.lift(it)
    }
    
    @Throws(InternalException::class)
    override fun contextExternal(): ExternalValue? =
            callWithCounter {
    val status = RustCallStatus()
    val buffer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptEvaluator_context_external(
        it, status)
    checkStatus(status)
    buffer
    }.let {
        FfiConverterOptionalTypeExternalValue.lift(it)
    }
    
    @Throws(InternalException::class)
    override fun lambda(`index`: UInt): MudLambda =
            callWithCounter {
    val status = RustCallStatus()
    val lambdaPointer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptEvaluator_lambda(
        it, FfiConverterUInt.lower(`index`), status)
    checkStatus(status)
    lambdaPointer
    }.let {
        FfiConverterTypeMudLambda.lift(it)
    }
    
    @Throws(InternalException::class)
    override fun orgExternal(`index`: UInt): ExternalValue? =
            callWithCounter {
    val status = RustCallStatus()
    val buffer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptEvaluator_org_external(
        it, FfiConverterUInt.lower(`index`), status)
    checkStatus(status)
    buffer
    }.let {
        FfiConverterOptionalTypeExternalValue.lift(it)
    }
}

/*
 * Exposes a native script handler, reached through a JNA Pointer, for applying lambdas and
 * evaluating scripts. Each call lowers its Kotlin arguments, runs the native function inside
 * callWithCounter so the object stays alive, and checks the RustCallStatus. It then lifts the
 * returned buffer into a nullable ScriptResult. The counter is shared by all calls on the
 * instance, and freeRustArcPtr runs once that counter falls to zero.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

class ScriptHandler(
    pointer: Pointer
) : FFIObject(pointer), ScriptHandlerInterface {

    // Keeps the Rust object alive for the duration of a call; the counter update is retried on concurrent changes.
    private inline fun <R> callWithCounter(block: (ptr: Pointer) -> R): R {
        while (true) {
            val count = callCounter.get()
            // A count of zero means freeRustArcPtr has already run, so the call is refused.
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            // At Long.MAX_VALUE another increment would overflow, so the overflow exception below
            // is thrown instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // A failed compareAndSet means another thread changed the count; the loop reads it
            // again and retries.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    return block(this.pointer)
                } finally {
                    // The last caller out frees the object. The free happens here, after the block
                    // has run, and never while another call is still using the pointer.
                    if (callCounter.decrementAndGet() == 0L) {
                        freeRustArcPtr()
                    }
                }
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    /**
     * Only a success status returns normally. An error is lifted through
     * NullCallStatusErrorHandler, a panic becomes an InternalException that carries any buffered
     * message, and any other code is reported as unknown.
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
        _UniFFILib.INSTANCE.ffi_CLDP_aa23_ScriptHandler_object_free(this.pointer, status)
        checkStatus(status)
    }

    override fun applyLambda(`lambda`: MudLambda, `arguments`: ExternalValue): ScriptResult? =
            callWithCounter {
    val status = RustCallStatus()
    val buffer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptHandler_apply_lambda(
        it, FfiConverterTypeMudLambda.lower(`lambda`),FfiConverterTypeExternalValue.lower(`arguments`),status)
    checkStatus(status)
    buffer
    }.let {
        FfiConverterOptionalTypeScriptResult.lift(it)
    }
    
    override fun evaluateScript(`script`: ExternalValue, `arguments`: ExternalValue, `context`: ExternalValue): ScriptResult? =
            callWithCounter {
    val status = RustCallStatus()
    val buffer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptHandler_evaluate_script(
        it, FfiConverterTypeExternalValue.lower(`script`),FfiConverterTypeExternalValue.lower(`arguments`),FfiConverterTypeExternalValue.lower(`context`),status)
    checkStatus(status)
    buffer
    }.let {
        FfiConverterOptionalTypeScriptResult.lift(it)
    }
    
    @Throws(InternalException::class)
    override fun evaluateScriptSet(`scriptSet`: ExternalScriptSet, `name`: String, `arguments`: ExternalValue): ScriptResult? =
            callWithCounter {
    val status = RustCallStatus()
    val buffer = _UniFFILib.INSTANCE.CLDP_aa23_ScriptHandler_evaluate_script_set(
        it, FfiConverterTypeExternalScriptSet.lower(`scriptSet`),FfiConverterString.lower(`name`),FfiConverterTypeExternalValue.lower(`arguments`),status)
    checkStatus(status)
    buffer
    }.let {
        FfiConverterOptionalTypeScriptResult.lift(it)
    }
}

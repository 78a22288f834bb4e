/*
 * Passes the ExternalScriptOperator foreign callback to the native init function and checks the
 * status that comes back, returning on success and throwing otherwise.
 */
package com.prilelin.cldp

internal object FfiConverterTypeExternalScriptOperator: FfiConverterCallbackInterface<ExternalScriptOperator>(
    foreignCallback = ForeignCallbackTypeExternalScriptOperator()
) {
    
    override fun register(lib: _UniFFILib) {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        lib.ffi_CLDP_aa23_ExternalScriptOperator_init_callback(this.foreignCallback, status)
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw handler.lift(status.error_buf)
        }
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        // A panic may carry a message in error_buf, which is decoded as a string only when it is
        // non-empty.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }
}

/*
 * Passes the foreign callback for ExternalStore to the native init function and raises an
 * exception when the returned status is anything but success.
 */
package com.prilelin.cldp

internal object FfiConverterTypeExternalStore: FfiConverterCallbackInterface<ExternalStore>(
    foreignCallback = ForeignCallbackTypeExternalStore()
) {
    
    override fun register(lib: _UniFFILib) {
        val handler = NullCallStatusErrorHandler
        // The native call writes this status, and its code picks which branch below runs.
        val status = RustCallStatus()
        lib.ffi_CLDP_aa23_ExternalStore_init_callback(this.foreignCallback, status)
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
}

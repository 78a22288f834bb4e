/*
 * Registers this object's foreign callback with the native library through its init function, then
 * turns the status that call fills in into either a normal return or a thrown exception.
 */
package com.prilelin.cldp

internal object FfiConverterTypeDispatcherOperationObserver: FfiConverterCallbackInterface<DispatcherOperationObserver>(
    foreignCallback = ForeignCallbackTypeDispatcherOperationObserver()
) {
    
    override fun register(lib: _UniFFILib) {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        lib.ffi_CLDP_aa23_DispatcherOperationObserver_init_callback(this.foreignCallback, status)
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw handler.lift(status.error_buf)
        }
        // A code that is none of success, error or panic is reported with its raw value.
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }
}

/*
 * Registers the StateObserver callback with the native library through the shared foreignCallback,
 * then turns the returned RustCallStatus into either a normal return or an exception.
 */
package com.prilelin.cldp

public object FfiConverterTypeStateObserver : FfiConverterCallbackInterface<StateObserver>(
    foreignCallback = ForeignCallbackTypeStateObserver()
) {
    override fun register(lib: _UniFFILib) {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        lib.ffi_CLDP_aa23_StateObserver_init_callback(FfiConverterTypeStateObserver.foreignCallback, status)
        if (status.isSuccess()) {
            return
        } else if (status.isError()) {
            throw handler.lift(status.error_buf)
        } else if (status.isPanic()) {
            // A panic message, if any, is sent back in the error buffer
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            } else {
                throw InternalException("Rust panic")
            }
        } else {
            // Any status that is not success, error or panic is reported with its raw code.
            throw InternalException("Unknown rust call status: ${status.code}")
        }
    }
}

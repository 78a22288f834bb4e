/*
 * Passes the PlatformInteractor foreign callback to the native init function and maps the returned
 * status to exceptions, with errors lifted through NullCallStatusErrorHandler.
 */
package com.prilelin.cldp

internal object FfiConverterTypePlatformInteractor: FfiConverterCallbackInterface<PlatformInteractor>(
    foreignCallback = ForeignCallbackTypePlatformInteractor()
) {
    
    override fun register(lib: _UniFFILib) {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        lib.ffi_CLDP_aa23_PlatformInteractor_init_callback(this.foreignCallback, status)
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw handler.lift(status.error_buf)
        }
        // A status code other than success, error or panic is reported with its raw value.
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }
}

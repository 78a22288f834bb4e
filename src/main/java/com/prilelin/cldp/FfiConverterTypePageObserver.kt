package com.prilelin.cldp

internal object FfiConverterTypePageObserver: FfiConverterCallbackInterface<PageObserver>(
    foreignCallback = ForeignCallbackTypePageObserver()
) {
    
    override fun register(lib: _UniFFILib) {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        lib.ffi_CLDP_aa23_PageObserver_init_callback(this.foreignCallback, status)
        if (status.isSuccess()) {
            return
        }
        // On error, the handler converts error_buf into the exception to throw.
        if (status.isError()) {
            throw handler.lift(status.error_buf)
        }
        // Any code other than success, error or panic is reported as unknown.
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }
}

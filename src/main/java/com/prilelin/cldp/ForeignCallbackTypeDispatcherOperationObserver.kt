/*
 * Serves the DispatcherOperationObserver callbacks from the native side. invoke turns the handle
 * into the Kotlin object with lift and branches on the method index. The chosen private helper
 * reads the arguments and calls the observer. Each helper frees args in a finally block, so the
 * native buffer is released whether the observer returns or throws. invoke then puts the helper's
 * result, or the exception's text, into outBuf. pushed and poped each take one Long and send
 * nothing back, so their answer is an empty RustBuffer.
 */
package com.prilelin.cldp

// Dispatches calls coming from Rust to a DispatcherOperationObserver by method index (0 frees the handle); the
// arguments are read from args in the order the method declares them.
internal class ForeignCallbackTypeDispatcherOperationObserver : ForeignCallback {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(handle: Handle, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int {
        // lift runs before the index is checked, so every index, 0 and unknown ones included,
        // looks the handle up first.
        val cb = FfiConverterTypeDispatcherOperationObserver.lift(handle)
        return when (method) {
            0 -> {
                FfiConverterTypeDispatcherOperationObserver.drop(handle)
                0
            }
            1 -> try {
                outBuf.setValue(this.invokePushed(cb, args))
                1
            } catch (e: Throwable) {
                // If lowering the error text itself throws, that second failure is caught and -1
                // is still returned, with outBuf left as it was.
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            2 -> try {
                outBuf.setValue(this.invokePoped(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            else -> {
                try {
                    outBuf.setValue(FfiConverterString.lower("Invalid Callback index"))
                } catch (e: Throwable) {
                }
                -1
            }
        }
    }

    private fun invokePushed(kotlinCallbackInterface: DispatcherOperationObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            kotlinCallbackInterface.`pushed`(
                FfiConverterLong.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokePoped(kotlinCallbackInterface: DispatcherOperationObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            kotlinCallbackInterface.`poped`(
                FfiConverterLong.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }
}

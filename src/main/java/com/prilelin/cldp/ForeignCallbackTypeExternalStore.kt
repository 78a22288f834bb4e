/*
 * Serves the three ExternalStore methods for the native side: index 1 looks a value up by string
 * key, 2 removes by key, 3 clears the store, and 0 drops the handle. invoke resolves the handle
 * with lift, and the helper calls the store and frees args in finally. invoke then copies the
 * helper's result or the exception text into outBuf, returning 1 or -1. Only getExternalValue
 * sends a value back; remove and clear answer with an empty RustBuffer.
 */
package com.prilelin.cldp

// Dispatches calls coming from Rust to a ExternalStore by method index (0 frees the handle); the
// arguments are read from args in the order the method declares them.
internal class ForeignCallbackTypeExternalStore : ForeignCallback {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(handle: Handle, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int {
        // lift runs for every index before the when, so index 0 also looks the handle up before
        // dropping it.
        val cb = FfiConverterTypeExternalStore.lift(handle)
        return when (method) {
            0 -> {
                FfiConverterTypeExternalStore.drop(handle)
                0
            }
            1 -> try {
                outBuf.setValue(this.invokeGetExternalValue(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            2 -> try {
                outBuf.setValue(this.invokeRemove(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            3 -> try {
                outBuf.setValue(this.invokeClear(cb, args))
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

    private fun invokeGetExternalValue(kotlinCallbackInterface: ExternalStore, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            val result = kotlinCallbackInterface.`getExternalValue`(
                FfiConverterString.read(buf),
            )
            // getExternalValue may return null. FfiConverterOptionalTypeExternalValue serializes
            // either a value or its absence into the buffer that invoke hands back through outBuf.
            return FfiConverterOptionalTypeExternalValue.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokeRemove(kotlinCallbackInterface: ExternalStore, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            kotlinCallbackInterface.`remove`(
                FfiConverterString.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokeClear(kotlinCallbackInterface: ExternalStore, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            // clear takes no arguments, yet args is still turned into a ByteBuffer here. An args
            // with no ByteBuffer therefore still ends in InternalException and -1, and finally
            // still frees it.
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            kotlinCallbackInterface.`clear`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }
}

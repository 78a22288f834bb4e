/*
 * Serves the four StateObserver methods for the native side: the Boolean query passChangedValue
 * (1), value changes (2), and target changes and clears (3 and 4). invoke resolves the handle with
 * lift, dispatches by index, and copies the helper's result or the exception text into outBuf with
 * 1 or -1. Every helper frees args in finally. Only passChangedValue sends a value back; the
 * others answer with an empty RustBuffer.
 */
package com.prilelin.cldp

// Dispatches calls coming from Rust to a StateObserver by method index (0 frees the handle); the
// arguments are read from args in the order the method declares them.
internal class ForeignCallbackTypeStateObserver : ForeignCallback {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(handle: Handle, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int {
        val cb = FfiConverterTypeStateObserver.lift(handle)
        return when (method) {
            0 -> {
                FfiConverterTypeStateObserver.drop(handle)
                0
            }
            1 -> try {
                outBuf.setValue(this.invokePassChangedValue(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    // A failure while writing the error text is caught and ignored, so -1 still
                    // comes back even when outBuf holds no message.
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            2 -> try {
                outBuf.setValue(this.invokeValueChanged(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            3 -> try {
                outBuf.setValue(this.invokeTargetChanged(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            4 -> try {
                outBuf.setValue(this.invokeTargetCleared(cb, args))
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

    private fun invokePassChangedValue(kotlinCallbackInterface: StateObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // passChangedValue takes no arguments. Its Boolean is serialized into a new RustBuffer
            // for outBuf, and args is still converted above, so a missing ByteBuffer ends in
            // InternalException and -1.
            val result = kotlinCallbackInterface.`passChangedValue`()
            return FfiConverterBoolean.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokeValueChanged(kotlinCallbackInterface: StateObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Five arguments are read in this order: two strings, two optional ExternalValues and
            // a Boolean. Values of the same type are told apart only by position, so this order
            // must match the one the native side writes.
            kotlinCallbackInterface.`valueChanged`(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterOptionalTypeExternalValue.read(buf),
                FfiConverterOptionalTypeExternalValue.read(buf),
                FfiConverterBoolean.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokeTargetChanged(kotlinCallbackInterface: StateObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // targetChanged and targetCleared both decode one string from args. They differ only
            // in which observer method receives it, chosen by index 3 or 4.
            kotlinCallbackInterface.`targetChanged`(
                FfiConverterString.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokeTargetCleared(kotlinCallbackInterface: StateObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            kotlinCallbackInterface.`targetCleared`(
                FfiConverterString.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }
}

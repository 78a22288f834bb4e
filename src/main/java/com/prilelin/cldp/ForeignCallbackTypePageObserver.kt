/*
 * Serves the PageObserver callbacks from the native side: loading from the network beginning (1),
 * loading ending (2) and page updates (3), each starting with a string. invoke resolves the handle
 * with lift, dispatches by index, and writes the helper's result or the exception text into
 * outBuf. Every helper frees args in finally. Each helper answers with an empty RustBuffer,
 * because nothing the observer returns is passed back.
 */
package com.prilelin.cldp

// Dispatches calls coming from Rust to a PageObserver by method index (0 frees the handle); the
// arguments are read from args in the order the method declares them.
internal class ForeignCallbackTypePageObserver : ForeignCallback {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(handle: Handle, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int {
        val cb = FfiConverterTypePageObserver.lift(handle)
        return when (method) {
            0 -> {
                FfiConverterTypePageObserver.drop(handle)
                0
            }
            1 -> try {
                // Helper failures, including the InternalException raised when args has no
                // ByteBuffer, land in the catch below.
                outBuf.setValue(this.invokePageBeginLoadingFromNetwork(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    // e.toString() gives the exception's class name followed by its message when
                    // there is one; that is the text the native side receives along with -1.
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            2 -> try {
                outBuf.setValue(this.invokePageEndLoadingFromNetwork(cb, args))
                1
            } catch (e: Throwable) {
                try {
                    outBuf.setValue(FfiConverterString.lower(e.toString()))
                } catch (e: Throwable) {
                }
                -1
            }
            3 -> try {
                outBuf.setValue(this.invokePageUpdated(cb, args))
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

    private fun invokePageBeginLoadingFromNetwork(kotlinCallbackInterface: PageObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            kotlinCallbackInterface.`pageBeginLoadingFromNetwork`(
                FfiConverterString.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokePageEndLoadingFromNetwork(kotlinCallbackInterface: PageObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // The string and the Boolean are read from the same buffer in sequence, so swapping
            // these two reads would decode the bytes as the wrong types.
            kotlinCallbackInterface.`pageEndLoadingFromNetwork`(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    private fun invokePageUpdated(kotlinCallbackInterface: PageObserver, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Three values come in order: a string, a Boolean, then a sequence of CellChange
            // values read by FfiConverterSequenceTypeCellChange. Each read advances the shared
            // buffer position.
            kotlinCallbackInterface.`pageUpdated`(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterSequenceTypeCellChange.read(buf),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }
}

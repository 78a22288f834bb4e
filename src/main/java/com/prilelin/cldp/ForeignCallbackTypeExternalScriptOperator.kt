/*
 * Serves the one ExternalScriptOperator method, index 1, from the native side. invoke looks the
 * object up by handle. invokeEvaluate_qim9Vi0 decodes the arguments, calls the operator and
 * serializes the returned value into a new RustBuffer for outBuf. The incoming args buffer is
 * freed in finally whether or not the call throws. Any index other than 0 and 1 gets the text
 * "Invalid Callback index" and -1.
 */
package com.prilelin.cldp

// Dispatches calls coming from Rust to a ExternalScriptOperator by method index (0 frees the handle); the
// arguments are read from args in the order the method declares them.
internal class ForeignCallbackTypeExternalScriptOperator : ForeignCallback {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(handle: Handle, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int {
        val cb = FfiConverterTypeExternalScriptOperator.lift(handle)
        return when (method) {
            0 -> {
                FfiConverterTypeExternalScriptOperator.drop(handle)
                0
            }
            1 -> try {
                outBuf.setValue(this.invokeEvaluate_qim9Vi0(cb, args))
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

    private fun invokeEvaluate_qim9Vi0(kotlinCallbackInterface: ExternalScriptOperator, args: RustBuffer.ByValue): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Order matters: a raw 4-byte Int is read first with ByteBuffer.getInt, then the
            // ScriptEvaluator; each read moves the buffer position past its bytes.
            val result = kotlinCallbackInterface.`evaluate_qim9Vi0`(
                buf.getInt(),
                FfiConverterTypeScriptEvaluator.read(buf),
            )
            return FfiConverterTypeExternalValue.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }
}

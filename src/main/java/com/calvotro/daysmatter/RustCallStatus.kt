package com.calvotro.daysmatter

import com.sun.jna.Structure

/**
 * Out-parameter of every libcldb call: 0 success, 1 error (error_buf holds the error), 2 panic
 * (error_buf holds the message).
 */
@Structure.FieldOrder("code", "error_buf")
open class RustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean = code == 0.toByte()

    fun isError(): Boolean = code == 1.toByte()

    fun isPanic(): Boolean = code == 2.toByte()
}

/**
 * Runs one native call and turns a failed status into an exception.
 */
internal inline fun <U> rustCall(callback: (RustCallStatus) -> U): U {
    val status = RustCallStatus()
    val result = callback(status)
    when {
        status.isSuccess() -> return result
        status.isError() -> {
            RustBuffer.free(status.error_buf)
            throw InternalException("Unexpected CALL_ERROR", 0)
        }
        status.isPanic() && status.error_buf.len > 0 -> throw InternalException(StringConverter.lift(status.error_buf), 0)
        status.isPanic() -> throw InternalException("Rust panic", 0)
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

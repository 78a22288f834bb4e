/*
 * Mirrors a native byte buffer as a JNA Structure of capacity, length and data pointer, with
 * ByValue and ByReference variants for passing it by copy or by pointer. The companion allocates
 * and frees buffers through native calls and checks each RustCallStatus in a fixed order: success
 * returns, code 1 lifts a generic error, other codes besides 2 are unknown, and a panic carries an
 * optional message.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

/**
 * JNA lays fields out in this listed order, which must match the native struct.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField
    var capacity: Int = 0
    @JvmField
    var len: Int = 0
    @JvmField
    var data: Pointer? = null

    class ByReference: RustBuffer(), Structure.ByReference

    class ByValue: RustBuffer(), Structure.ByValue


    /**
     * Views only the first len bytes of native memory, not capacity, in big-endian order; returns
     * null when data is null.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len.toLong())?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }

    companion object {
        /**
         * size defaults to 0; a null data pointer throws RuntimeException before the status is
         * checked.
         */
        internal fun alloc(size: Int = 0): RustBuffer.ByValue {
            val status = RustCallStatus()
            val value = _UniFFILib.INSTANCE.ffi_CLDP_aa23_rustbuffer_alloc(size, status).also {
                if(it.data == null) {
                   throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
                }
            }
            if (status.isSuccess()) {
                return value
            }
            if (status.isError()) {
                throw NullCallStatusErrorHandler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: ${status.code}")
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }

        /**
         * NullCallStatusErrorHandler.lift calls this on each error buffer it receives; buf must
         * not be read afterwards.
         */
        internal fun free(buf: RustBuffer.ByValue) {
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.ffi_CLDP_aa23_rustbuffer_free(buf, status)
            if (status.isSuccess()) {
                return
            }
            if (status.isError()) {
                throw NullCallStatusErrorHandler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: ${status.code}")
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
    }
}

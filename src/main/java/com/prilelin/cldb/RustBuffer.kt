/*
 * Mirrors a native buffer struct for JNA and wraps its allocation, release and byte access. alloc
 * and free each call the native library and then check the returned status, and alloc also rejects
 * a buffer without data. asByteBuffer exposes the filled bytes so converters can read them.
 */
package com.prilelin.cldb

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * JNA lays out the struct fields in this order, so it has to match the native struct's layout.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    companion object {
        fun alloc(size: ULong): ByValue {
            val status = RustCallStatus()
            val buf =
                    UniffiLib.ffi_cldb_rustbuffer_alloc(size.toLong(), status)
            checkCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            if (buf.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
            }
            return buf
        }

        fun free(buf: ByValue) {
            val status = RustCallStatus()
            UniffiLib.ffi_cldb_rustbuffer_free(buf, status)
            checkCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun asByteBuffer(): ByteBuffer? {
        // The view covers len bytes, not capacity, and is mapped onto the native memory itself, so
        // it can be read only until the buffer is freed.
        val bb = this.data?.getByteBuffer(0, this.len)
        if (bb != null) {
            bb.order(ByteOrder.BIG_ENDIAN)
            return bb
        }
        return null
    }
    
    /**
     * Copies the pointer, not the bytes, so both structs then refer to the same native memory.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }
}

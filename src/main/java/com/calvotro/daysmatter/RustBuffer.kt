package com.calvotro.daysmatter

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The byte buffer that crosses the boundary to libcldb (old-style UniFFI layout: 32-bit capacity
 * and length, then the data pointer).
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Int = 0
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    companion object {
        fun alloc(size: Int = 0): ByValue = rustCall { status ->
            CldbLibrary.INSTANCE.ffi_cldb_749d_rustbuffer_alloc(size, status)
        }

        fun free(buf: ByValue) = rustCall { status ->
            CldbLibrary.INSTANCE.ffi_cldb_749d_rustbuffer_free(buf, status)
        }
    }

    fun asByteBuffer(): ByteBuffer? =
        data?.getByteBuffer(0, len.toLong())?.also { it.order(ByteOrder.BIG_ENDIAN) }
}

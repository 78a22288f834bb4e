package com.calvotro.daysmatter

import java.nio.ByteBuffer

/**
 * Option<String>: a flag byte (0 absent, 1 present), then a 4-byte big-endian length and the
 * UTF-8 bytes. Also reads and writes the fields of records in a buffer.
 */
object OptionalStringConverter {
    fun lift(buf: RustBuffer.ByValue): String? = liftFromBuffer(buf) { read(it) }

    fun lower(value: String?): RustBuffer.ByValue {
        val bytes = value?.toByteArray(Charsets.UTF_8)
        val size = if (bytes == null) 1 else 5 + bytes.size
        val buf = RustBuffer.alloc(size)
        buf.len = size
        write(value, buf.asByteBuffer()!!)
        return buf
    }

    fun read(buf: ByteBuffer): String? {
        if (buf.get().toInt() == 0) return null
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return String(bytes, Charsets.UTF_8)
    }

    fun write(value: String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
            return
        }
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.put(1)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}

/**
 * Reads a value out of a returned buffer and frees the buffer.
 */
internal inline fun <T> liftFromBuffer(buf: RustBuffer.ByValue, read: (ByteBuffer) -> T): T {
    try {
        return read(buf.asByteBuffer()!!)
    } finally {
        RustBuffer.free(buf)
    }
}

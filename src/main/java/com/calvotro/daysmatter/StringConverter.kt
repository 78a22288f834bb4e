package com.calvotro.daysmatter

/**
 * A top-level String argument or result: the whole buffer is its UTF-8 text.
 */
object StringConverter {
    fun lift(buf: RustBuffer.ByValue): String {
        try {
            val bytes = ByteArray(buf.len)
            buf.asByteBuffer()?.get(bytes)
            return String(bytes, Charsets.UTF_8)
        } finally {
            RustBuffer.free(buf)
        }
    }

    fun lower(value: String): RustBuffer.ByValue {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val buf = RustBuffer.alloc(bytes.size)
        buf.len = bytes.size
        buf.asByteBuffer()!!.put(bytes)
        return buf
    }
}

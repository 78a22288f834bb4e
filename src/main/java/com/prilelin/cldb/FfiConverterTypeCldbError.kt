/*
 * Converts error values between a byte buffer and CldbException variants, using a leading 4-byte
 * tag to pick the variant: 1 is Storage and 2 is InvalidPath. read decodes the fields in the same
 * order that write emits them. allocationSize gives a byte count for write, so a caller can
 * reserve a large enough buffer before writing. Strings travel as a 4-byte length followed by
 * UTF-8 bytes, and the optional reason adds a one-byte presence flag before its length.
 */
package com.prilelin.cldb

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

public object FfiConverterTypeCldbError : FfiConverterRustBuffer<CldbException> {
    override fun read(buf: ByteBuffer): CldbException {
        // An unknown tag falls to the else branch and throws, because the bytes after it cannot be
        // interpreted.
        return when (buf.getInt()) {
            1 -> {
                val stageBytes = ByteArray(buf.getInt())
                buf.get(stageBytes)
                val stage = String(stageBytes, Charsets.UTF_8)
                val poolBytes = ByteArray(buf.getInt())
                buf.get(poolBytes)
                val pool = String(poolBytes, Charsets.UTF_8)
                // The three counts and the elapsed time sit between pool and path, matching the
                // write order below rather than the constructor's argument order.
                val maxSize = buf.getInt()
                val connections = buf.getInt()
                val idleConnections = buf.getInt()
                // toULong keeps the bit pattern, so a negative long read here becomes a large
                // unsigned value instead of failing.
                val elapsedMs = buf.getLong().toULong()
                val pathBytes = ByteArray(buf.getInt())
                buf.get(pathBytes)
                val path = String(pathBytes, Charsets.UTF_8)
                // A zero byte marks an absent reason
                val reason = if (buf.get().toInt() == 0) {
                    null
                } else {
                    val reasonBytes = ByteArray(buf.getInt())
                    buf.get(reasonBytes)
                    String(reasonBytes, Charsets.UTF_8)
                }
                CldbException.Storage(
                    stage,
                    pool,
                    path,
                    maxSize,
                    connections,
                    idleConnections,
                    elapsedMs,
                    reason,
                )
            }
            2 -> {
                val pathBytes = ByteArray(buf.getInt())
                buf.get(pathBytes)
                CldbException.InvalidPath(
                    String(pathBytes, Charsets.UTF_8),
                )
            }
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: CldbException): ULong {
        return when(value) {
            is CldbException.Storage -> {
                // Each string is counted as 4 length bytes plus 3 bytes per UTF-16 char, a
                // worst-case UTF-8 bound, so the total can exceed what write uses; stage "open"
                // reserves 4 + 12 = 16 bytes though only 4 + 4 = 8 are written.
                var sizeForFields = 0UL
                sizeForFields += 4UL + value.stage.length.toULong() * 3UL
                sizeForFields += 4UL + value.pool.length.toULong() * 3UL
                sizeForFields += 4UL + value.path.length.toULong() * 3UL
                // These three 4-byte ints and the following 8-byte elapsed time are fixed width
                // whatever their values.
                sizeForFields += 4UL
                sizeForFields += 4UL
                sizeForFields += 4UL
                sizeForFields += 8UL
                val reason = value.reason
                // A null reason costs only its flag byte; otherwise the flag, the length prefix
                // and the worst-case string bytes are all counted.
                sizeForFields += if (reason == null) 1UL else 1UL + 4UL + reason.length.toULong() * 3UL
                // The leading 4 bytes cover the variant tag written first by write.
                4UL + sizeForFields
            }
            is CldbException.InvalidPath -> {
                var sizeForFields = 0UL
                // For example, path "/a/b" gives 4 + 4 + 4 * 3 = 20 bytes reserved, while write
                // puts 4 + 4 + 4 = 12.
                sizeForFields += 4UL + value.path.length.toULong() * 3UL
                4UL + sizeForFields
            }
        }
    }

    override fun write(value: CldbException, buf: ByteBuffer) {
        when(value) {
            is CldbException.Storage -> {
                buf.putInt(1)
                FfiConverterString.write(value.stage, buf)
                FfiConverterString.write(value.pool, buf)
                buf.putInt(value.maxSize)
                buf.putInt(value.connections)
                buf.putInt(value.idleConnections)
                buf.putLong(value.elapsedMs.toLong())
                FfiConverterString.write(value.path, buf)
                val reason = value.reason
                if (reason == null) {
                    buf.put(0)
                } else {
                    buf.put(1)
                    // The encoder reports malformed input, so a string with an unpaired surrogate
                    // throws instead of being written with replacement bytes; limit() of the
                    // result is the UTF-8 byte count used as the length prefix.
                    val reasonBytes = Charsets.UTF_8.newEncoder().run {
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(reason))
                    }
                    buf.putInt(reasonBytes.limit())
                    buf.put(reasonBytes)
                }
                Unit
            }
            is CldbException.InvalidPath -> {
                buf.putInt(2)
                // Encoded with the same strict setting as reason above, then written as a 4-byte
                // byte count followed by the bytes, the layout read decodes for tag 2.
                val pathBytes = Charsets.UTF_8.newEncoder().run {
                    onMalformedInput(CodingErrorAction.REPORT)
                    encode(CharBuffer.wrap(value.path))
                }
                buf.putInt(pathBytes.limit())
                buf.put(pathBytes)
                Unit
            }
        }
    }
}

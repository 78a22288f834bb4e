/*
 * Uses the same tag-then-value layout for a nullable User, and delegates the value itself to
 * FfiConverterTypeUser.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeUser: FfiConverterRustBuffer<User?> {
    override fun read(buf: ByteBuffer): User? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeUser.read(buf)
    }

    /**
     * A null User takes exactly one byte for the tag; a present one takes that byte plus the
     * delegated size, which matches what write emits.
     */
    override fun allocationSize(value: User?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterTypeUser.allocationSize(value)
        }
    }

    override fun write(value: User?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeUser.write(value, buf)
        }
    }
}

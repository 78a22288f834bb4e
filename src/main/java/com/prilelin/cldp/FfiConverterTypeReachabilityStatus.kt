/*
 * Sends a ReachabilityStatus as a 4-byte int equal to its ordinal plus one, so the first constant
 * goes out as 1.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeReachabilityStatus: FfiConverterRustBuffer<ReachabilityStatus> {
    override fun read(buf: ByteBuffer) =
        try {
            // Subtracts one to get the ordinal back; a wire value of 0 or one above the constant
            // count gives an out-of-range index.
            ReachabilityStatus.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ReachabilityStatus) = 4

    override fun write(value: ReachabilityStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

/*
 * Passes a Cldp across the boundary as its native Pointer, or as that pointer's 64-bit address
 * inside a buffer. lower guards access with the object's call counter, and lift and read wrap the
 * pointer in a new Cldp.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeCldp: FfiConverter<Cldp, Pointer> {
    override fun lower(value: Cldp): Pointer {
        // Bump the call counter so the object can't be freed while its pointer is taken
        do {
            val count = value.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${value.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${value.javaClass.simpleName} call counter would overflow")
            }
        } while (!value.callCounter.compareAndSet(count, count + 1L))
        try {
            return value.pointer
        } finally {
            // Whichever caller brings the counter down to zero frees the native object.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    override fun lift(value: Pointer): Cldp {
        return Cldp(value)
    }

    override fun read(buf: ByteBuffer): Cldp {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: Cldp) = 8

    override fun write(value: Cldp, buf: ByteBuffer) {
        // These 8 bytes match allocationSize and the getLong in read.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

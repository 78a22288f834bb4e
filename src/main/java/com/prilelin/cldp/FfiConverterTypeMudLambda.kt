package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeMudLambda: FfiConverter<MudLambda, Pointer> {
    override fun lower(value: MudLambda): Pointer {
        // Hold a call reference while reading the pointer so a concurrent destroy cannot free it mid-read.
        do {
            val count = value.callCounter.get()
            // Zero means the object was destroyed; its pointer must not be used again.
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
            // Dropping the last reference here, after a concurrent destroy, frees the native
            // object.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    override fun lift(value: Pointer): MudLambda {
        return MudLambda(value)
    }

    override fun read(buf: ByteBuffer): MudLambda {
        // Pointers are passed as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MudLambda) = 8

    override fun write(value: MudLambda, buf: ByteBuffer) {
        // Pointers are passed as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

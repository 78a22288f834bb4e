package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeContainer: FfiConverter<Container, Pointer> {
    override fun lower(value: Container): Pointer {
        // Hold a call reference while reading the pointer so a concurrent destroy cannot free it mid-read.
        do {
            val count = value.callCounter.get()
            // Zero means destroy already released the object; its pointer must not be handed out
            // again.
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
            // If a destroy came in meanwhile, dropping this last reference frees the native
            // object.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    override fun lift(value: Pointer): Container {
        return Container(value)
    }

    override fun read(buf: ByteBuffer): Container {
        // Pointers are passed as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: Container) = 8

    override fun write(value: Container, buf: ByteBuffer) {
        // Pointers are passed as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

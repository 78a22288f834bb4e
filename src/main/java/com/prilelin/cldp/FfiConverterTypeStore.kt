package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeStore: FfiConverter<Store, Pointer> {
    /**
     * Increments callCounter only from a nonzero value, so a destroyed Store cannot be handed out
     * again.
     */
    override fun lower(value: Store): Pointer {
        // Take a call reference while handing out the pointer; free the Rust object if it was the last one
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
            // The decrement runs even if returning the pointer throws; reaching zero frees the
            // native object.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    /**
     * Creates a new Store for the pointer, read as 8 bytes.
     */
    override fun lift(value: Pointer): Store = Store(value)

    override fun read(buf: ByteBuffer): Store {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: Store) = 8

    override fun write(value: Store, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

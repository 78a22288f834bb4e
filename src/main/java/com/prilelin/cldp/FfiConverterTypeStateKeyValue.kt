package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeStateKeyValue: FfiConverter<StateKeyValue, Pointer> {
    /**
     * A count of 0 means destroyed. The loop retries the increment until no other thread changed
     * the count between get and compareAndSet.
     */
    override fun lower(value: StateKeyValue): Pointer {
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
            // Freeing is left to whichever release brings the count to zero, so a concurrent
            // destroy cannot free the object while this call holds it.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    /**
     * Builds a new StateKeyValue around the pointer; read takes its 8 bytes.
     */
    override fun lift(value: Pointer): StateKeyValue = StateKeyValue(value)

    override fun read(buf: ByteBuffer): StateKeyValue {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: StateKeyValue) = 8

    override fun write(value: StateKeyValue, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeState: FfiConverter<State, Pointer> {
    override fun lower(value: State): Pointer {
        // Take a call reference while handing out the pointer; free the Rust object if it was the last one
        do {
            val count = value.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${value.javaClass.simpleName} object has already been destroyed")
            }
            // Checked before incrementing so the counter never wraps past Long.MAX_VALUE.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${value.javaClass.simpleName} call counter would overflow")
            }
        } while (!value.callCounter.compareAndSet(count, count + 1L))
        // The borrowed count is dropped in finally; if the object was destroyed meanwhile, this
        // last release frees the native side.
        try {
            return value.pointer
        } finally {
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    /**
     * Wraps the pointer in a new State without touching the counter.
     */
    override fun lift(value: Pointer): State = State(value)

    override fun read(buf: ByteBuffer): State {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: State) = 8

    /**
     * Writes the raw pointer address as a long, taken through lower's counter check.
     */
    override fun write(value: State, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

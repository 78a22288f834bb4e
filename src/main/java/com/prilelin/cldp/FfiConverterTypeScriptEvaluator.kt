/*
 * Passes ScriptEvaluator objects across the native boundary as raw pointers. lift and read wrap a
 * pointer, and read first takes it from an 8-byte long. lower and write hand out the object's
 * pointer. lower first checks and bumps the object's call counter, so an object already destroyed
 * is refused.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeScriptEvaluator: FfiConverter<ScriptEvaluator, Pointer> {
    override fun lift(value: Pointer): ScriptEvaluator {
        return ScriptEvaluator(value)
    }

    override fun read(buf: ByteBuffer): ScriptEvaluator {
        return lift(Pointer(buf.getLong()))
    }

    override fun lower(value: ScriptEvaluator): Pointer {
        // Hold a call reference while the pointer is read; free the native object if it was the last one
        do {
            val count = value.callCounter.get()
            // A count of zero marks the object as destroyed, so no new reference is handed out.
            if (count == 0L) {
                throw IllegalStateException(value.javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(value.javaClass.simpleName + " call counter would overflow")
            }
        } while (!value.callCounter.compareAndSet(count, count + 1L))
        try {
            return value.pointer
        } finally {
            // If this release brings the count to zero, freeRustArcPtr runs before the pointer is
            // returned to the caller.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    override fun allocationSize(value: ScriptEvaluator) = 8

    /**
     * Stores the pointer's address as 8 bytes, which matches allocationSize and the getLong in
     * read.
     */
    override fun write(value: ScriptEvaluator, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

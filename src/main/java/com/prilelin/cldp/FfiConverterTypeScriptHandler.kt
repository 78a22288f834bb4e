/*
 * Passes ScriptHandler objects across the native boundary as raw pointers in the same way. read
 * and lift wrap an incoming address without touching the call counter. lower and write take a
 * temporary call reference before reading the pointer, so a destroyed or saturated counter raises
 * IllegalStateException.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeScriptHandler: FfiConverter<ScriptHandler, Pointer> {
    override fun lift(value: Pointer): ScriptHandler {
        return ScriptHandler(value)
    }

    override fun read(buf: ByteBuffer): ScriptHandler {
        return lift(Pointer(buf.getLong()))
    }

    override fun lower(value: ScriptHandler): Pointer {
        // Hold a call reference while the pointer is read; free the native object if it was the last one
        do {
            val count = value.callCounter.get()
            // Zero means the native side has already been released for this object.
            if (count == 0L) {
                throw IllegalStateException(value.javaClass.simpleName + " object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps count + 1 from wrapping to a negative number.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(value.javaClass.simpleName + " call counter would overflow")
            }
        } while (!value.callCounter.compareAndSet(count, count + 1L))
        try {
            return value.pointer
        } finally {
            // The reference taken above is dropped even when the return succeeds; reaching zero
            // here triggers freeRustArcPtr.
            if (value.callCounter.decrementAndGet() == 0L) {
                value.freeRustArcPtr()
            }
        }
    }

    override fun allocationSize(value: ScriptHandler) = 8

    /**
     * Eight bytes hold the pointer address, the same width that read consumes with getLong.
     */
    override fun write(value: ScriptHandler, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}

/*
 * Writes a RustBuffer into 16 native bytes: capacity at offset 0, len at 4, data pointer at 8.
 */
package com.prilelin.cldp

import com.sun.jna.ptr.ByReference

class RustBufferByReference : ByReference(16) {
    @Suppress("TooGenericExceptionThrown")
    fun setValue(value: RustBuffer.ByValue) {
        val pointer = this.pointer
        pointer.setInt(0, value.capacity)
        pointer.setInt(4, value.len)
        pointer.setPointer(8, value.data)
    }
}

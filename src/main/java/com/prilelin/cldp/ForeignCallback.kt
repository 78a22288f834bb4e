package com.prilelin.cldp

import com.sun.jna.Callback

/**
 * The key under which a Kotlin callback object is kept for the native side.
 */
typealias Handle = Long

/**
 * The one function libcldp calls back for every callback interface: the object's handle, the
 * method's index (0 frees the handle), the arguments serialized in a RustBuffer, and the buffer
 * for the result. Returns 1 with the result written, 0 after a free, -1 with an error text.
 */
interface ForeignCallback : Callback {
    fun invoke(handle: Handle, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int
}

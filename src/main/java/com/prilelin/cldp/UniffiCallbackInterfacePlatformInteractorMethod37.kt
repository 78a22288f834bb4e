/*
 * Callback taking the values and errors buffers in that order, then the uniffiOutReturn Pointer.
 * Method56 also carries an errors buffer but has no uniffiOutReturn slot.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod37 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `values`: RustBuffer.ByValue,
        `errors`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

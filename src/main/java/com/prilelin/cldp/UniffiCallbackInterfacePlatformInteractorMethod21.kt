/*
 * Callback taking title, body, payload and importance as four RustBuffer.ByValue values, then the
 * uniffiOutReturn Pointer and the call status. It has no widget handle or key.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod21 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `title`: RustBuffer.ByValue,
        `body`: RustBuffer.ByValue,
        `payload`: RustBuffer.ByValue,
        `importance`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

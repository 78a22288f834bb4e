/*
 * Callback taking the request, payload and options buffers in that order. Here payload is a
 * RustBuffer.ByValue, not the PlatformPayload type used by Method22 and others.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod55 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `request`: RustBuffer.ByValue,
        `payload`: RustBuffer.ByValue,
        `options`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

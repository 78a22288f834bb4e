/*
 * Callback taking requesterWidget and targetWidget as buffers, in that order, before the
 * uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod32 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `requesterWidget`: RustBuffer.ByValue,
        `targetWidget`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

/*
 * Callback taking a single eventName buffer before the uniffiOutReturn Pointer and the call
 * status, in that order.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod50 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `eventName`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

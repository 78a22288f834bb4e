/*
 * Callback taking a single payloadJson buffer before the uniffiOutReturn Pointer and the call
 * status, in that order.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod5 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `payloadJson`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

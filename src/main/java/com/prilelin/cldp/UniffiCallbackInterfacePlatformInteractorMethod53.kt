/*
 * Callback taking a single regionId buffer, then the uniffiOutReturn Pointer and the call status,
 * in that order.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod53 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `regionId`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

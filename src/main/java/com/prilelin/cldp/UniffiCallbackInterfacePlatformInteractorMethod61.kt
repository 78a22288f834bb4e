/*
 * Callback taking a single regionJson buffer before the uniffiOutReturn Pointer and the call
 * status, in that order.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod61 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `regionJson`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

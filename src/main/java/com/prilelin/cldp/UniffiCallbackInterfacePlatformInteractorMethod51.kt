/*
 * Callback taking a single granularity buffer before the uniffiOutReturn Pointer and the call
 * status, in that order.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod51 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `granularity`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

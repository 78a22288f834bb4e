/*
 * Native callback with a single tag buffer, passed before the uniffiOutReturn Pointer and the call
 * status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod16 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `tag`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

/*
 * Native callback with one key buffer, placed between the Long handle and the uniffiOutReturn
 * Pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod14 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `key`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

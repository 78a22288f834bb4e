/*
 * Callback taking a key buffer and returning through a RustBuffer-typed uniffiOutReturn instead of
 * a Pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod35 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `key`: RustBuffer.ByValue,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

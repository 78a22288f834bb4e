/*
 * Callback taking uri, then mimeType, as buffers, with no uniffiOutReturn argument. Swapping the
 * two would pass each value under the other's name.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod42 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `uri`: RustBuffer.ByValue,
        `mimeType`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

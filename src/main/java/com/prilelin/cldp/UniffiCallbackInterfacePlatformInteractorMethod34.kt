/*
 * Callback taking the preset and endMs buffers. Note that endMs arrives as a RustBuffer.ByValue,
 * not as a numeric type.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod34 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `preset`: RustBuffer.ByValue,
        `endMs`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

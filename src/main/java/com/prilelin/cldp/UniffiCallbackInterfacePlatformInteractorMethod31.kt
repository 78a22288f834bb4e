/*
 * Callback passing the anchorPairKey and anchorKey buffers and a sourceIsPlacing Byte, then the
 * uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod31 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `anchorPairKey`: RustBuffer.ByValue,
        `anchorKey`: RustBuffer.ByValue,
        `sourceIsPlacing`: Byte,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

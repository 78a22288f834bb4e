/*
 * Native callback taking the moduleId and surface buffers in that order, followed by the
 * uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod2 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `moduleId`: RustBuffer.ByValue,
        `surface`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

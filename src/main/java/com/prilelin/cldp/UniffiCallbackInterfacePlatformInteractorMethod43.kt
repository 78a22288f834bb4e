/*
 * Callback passing the eventType and moduleId buffers in that order, with only the call status
 * after them.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod43 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `eventType`: RustBuffer.ByValue,
        `moduleId`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

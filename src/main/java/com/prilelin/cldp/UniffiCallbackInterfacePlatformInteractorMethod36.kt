/*
 * Same signature as Method35, with a _moduleId buffer in place of key and a RustBuffer-typed
 * uniffiOutReturn.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod36 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `_moduleId`: RustBuffer.ByValue,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

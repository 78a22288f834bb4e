/*
 * Callback with a single selector buffer and no uniffiOutReturn argument, so only the call status
 * follows it.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod38 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `selector`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

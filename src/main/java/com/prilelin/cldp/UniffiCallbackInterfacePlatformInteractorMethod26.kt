/*
 * Callback taking one url buffer and no uniffiOutReturn argument, so only the handle and the call
 * status accompany it.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod26 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `url`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

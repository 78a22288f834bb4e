/*
 * Callback taking one request buffer, whose uniffiOutReturn is a RustBuffer instead of a Pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod23 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `request`: RustBuffer.ByValue,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

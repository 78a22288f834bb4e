/*
 * Callback taking a widgetKey buffer, a Long widgetHandle and a requestedId buffer, with only the
 * call status after them.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod59 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `widgetHandle`: Long,
        `requestedId`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}

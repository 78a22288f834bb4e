/*
 * Same parameter list as Method22, 46 and 48: a widgetKey buffer and a PlatformPayload, with no
 * uniffiOutReturn slot.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.PlatformPayload
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod27 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `payload`: PlatformPayload,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
